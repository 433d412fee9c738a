#!/bin/bash
# Build step run by Maven (maven-antrun-plugin, generate-sources): unpacks the AARs that
# maven-dependency-plugin copied, puts their classes on the class path, and has Debian's aapt make
# R for the app and for every library package, plus target/resources.ap_ that Robolectric loads.
set -e
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
rm -rf $T/aar $T/aapt-gen $T/generated-sources/r
mkdir -p $T/aar $T/aapt-gen $T/generated-sources/r $T/classes $T/test-classes
res=()
pkgs=()
unpack() { # aar, classes folder
  local d=$T/aar/$(basename "$1" .aar)
  mkdir -p "$d" && unzip -qo "$1" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$j" ] && unzip -qo "$j" -d "$2"
  done
  if [ -d "$d/res" ]; then
    res+=(-S "$d/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
  return 0
}
for f in $T/aars/*.aar; do unpack "$f" $T/classes; done
for f in $T/test-aars/*.aar; do unpack "$f" $T/test-classes; done
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I $FRAMEWORK -J $T/aapt-gen -F $T/resources.ap_ --extra-packages "$extra"
# Only the R classes: a <permission> makes aapt write a Manifest.java that the app already has.
(cd $T/aapt-gen && find . -name R.java -exec cp --parents {} ../generated-sources/r/ \;)
