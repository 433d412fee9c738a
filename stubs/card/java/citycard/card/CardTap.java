package citycard.card;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.os.Bundle;

import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowNfcAdapter;

/**
 * What the phone does under Robolectric when a card is held to it: the NFC adapter (present and
 * switched on), the android.nfc.Tag of a StandInCard, and the tag intent the NFC service hands to
 * the screen that has foreground dispatch on (through onNewIntent). The Tag's IsoDep reaches the
 * card through ShadowCardIsoDep.
 */
public class CardTap {
    private static final int NFC_A = 1;
    private static final int ISO_DEP = 3;
    private static StandInCard onReader;

    /** Gives the device an NFC adapter that is present and on. Call before the screen is created. */
    public static void nfcOn(Context context) {
        ShadowNfcAdapter.setNfcHardwareExists(true);
        Shadows.shadowOf(context.getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        Shadows.shadowOf(NfcAdapter.getDefaultAdapter(context)).setEnabled(true);
    }

    /** Holds card to the phone while activity is in the foreground; returns the tag delivered. */
    public static Tag tap(Activity activity, StandInCard card) {
        ShadowNfcAdapter nfc = Shadows.shadowOf(NfcAdapter.getDefaultAdapter(activity));
        if (nfc.getEnabledActivity() != activity) {
            throw new IllegalStateException("foreground dispatch is not on for " + activity);
        }
        card.powerOn();
        onReader = card;
        Tag tag = Tag.createMockTag(card.uid(), new int[] {NFC_A, ISO_DEP}, new Bundle[] {new Bundle(), new Bundle()}, 0L);
        Intent intent = new Intent(Shadows.shadowOf(nfc.getIntent()).getSavedIntent());
        intent.setAction(NfcAdapter.ACTION_TECH_DISCOVERED);
        intent.putExtra(NfcAdapter.EXTRA_TAG, tag);
        intent.putExtra(NfcAdapter.EXTRA_ID, card.uid());
        ShadowInstrumentation.getInstrumentation().callActivityOnNewIntent(activity, intent);
        return tag;
    }

    /** Takes the card away from the phone: its tag is lost. */
    public static void remove() {
        onReader = null;
    }

    static StandInCard onReader() {
        return onReader;
    }
}
