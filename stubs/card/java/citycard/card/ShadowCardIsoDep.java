package citycard.card;

import android.nfc.Tag;
import android.nfc.TagLostException;
import android.nfc.tech.IsoDep;

import java.util.Arrays;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowIsoDep;

/**
 * Robolectric shadow of IsoDep (the ISO 14443-4 link to a tag) that carries each command to the
 * StandInCard held to the phone by CardTap, the card whose UID the tag has; with no such card in
 * the field the tag is lost. Enabled with @Config(shadows = ShadowCardIsoDep.class).
 */
@Implements(IsoDep.class)
public class ShadowCardIsoDep extends ShadowIsoDep {
    private Tag tag;

    @Override
    @Implementation
    protected void __constructor__(Tag tag) {
        this.tag = tag;
    }

    @Override
    @Implementation
    protected byte[] transceive(byte[] data) throws TagLostException {
        StandInCard card = CardTap.onReader();
        if (card == null || tag == null || !Arrays.equals(card.uid(), tag.getId())) {
            throw new TagLostException("Tag was lost.");
        }
        return card.transceive(data);
    }
}
