// Stand-in for com.android.jieyi.nfc.Iso7816, the NFC card library the app was built with (not
// served). Only the nested Tag wrapper that NFCUtil uses: it connects and closes an IsoDep link.
package com.android.jieyi.nfc;

import android.nfc.tech.IsoDep;

public class Iso7816 {

    public static class Tag {
        private final IsoDep isoDep;

        public Tag(IsoDep isoDep) {
            this.isoDep = isoDep;
        }

        /**
         * Opens the link. A link that is already open is left as it is; a missing or lost tag is
         * not reported here (the next command on the link fails instead).
         */
        public void connect() {
            try {
                if (!isoDep.isConnected()) {
                    isoDep.connect();
                }
            } catch (Exception e) {
                // swallowed: callers check the card's answers, not the link
            }
        }

        public void close() {
            try {
                isoDep.close();
            } catch (Exception e) {
                // swallowed, as for connect
            }
        }
    }
}
