/*
 * Checks that SkinItem.apply runs each SkinAttr in its list against its view. Also checks that
 * PlaySoundPool passes its volume on to the SoundPool it wraps, which the test reads back through
 * Robolectric's playback record.
 */
package ren.ryt.skinloader.entity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ColorDrawable;
import android.media.SoundPool;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSoundPool;

import java.lang.reflect.Field;

import ren.ryt.library.tool.PlaySoundPool;
import ren.ryt.skinloader.attr.SkinAttr;

/** Parts of the ren.ryt library offered to callers: skin items, and the sound pool's volume. */
@RunWith(RobolectricTestRunner.class)
public class SkinItemTest {

    /** No concrete attr in the app: this one sets the referenced colour as background or text colour. */
    private static class ColorAttr extends SkinAttr {
        /**
         * The attribute name "background" picks the background; any other name picks the text
         * colour.
         */
        private final String name;
        private final int colorRes;

        ColorAttr(String name, int colorRes) {
            this.name = name;
            this.colorRes = colorRes;
        }

        /**
         * Resolves the colour with no theme. Any name other than "background" casts the view to
         * TextView, so this only works on text views.
         */
        @Override
        public void apply(View view) {
            int color = view.getResources().getColor(colorRes, null);
            if ("background".equals(name)) {
                view.setBackgroundColor(color);
            } else {
                ((TextView) view).setTextColor(color);
            }
        }
    }

    @Test
    public void appliesEachAttrToItsViewInOrder() {
        TextView view = new TextView(RuntimeEnvironment.getApplication());
        SkinItem item = new SkinItem();
        item.view = view;
        item.apply(); // no attrs: nothing changes
        assertNull(view.getBackground());
        // Two background attrs sit with the text attr between them. If they run in list order,
        // black overrides white and the text turns red.
        item.attrs.add(new ColorAttr("background", android.R.color.white));
        item.attrs.add(new ColorAttr("textColor", android.R.color.holo_red_dark));
        item.attrs.add(new ColorAttr("background", android.R.color.black));

        item.apply();

        int black = view.getResources().getColor(android.R.color.black, null);
        int red = view.getResources().getColor(android.R.color.holo_red_dark, null);
        // setBackgroundColor leaves a ColorDrawable, and its colour shows which background attr
        // ran last.
        assertEquals(black, ((ColorDrawable) view.getBackground()).getColor());
        assertEquals(red, view.getCurrentTextColor());
    }

    @Test
    public void soundPlaysAtTheVolumeSet() throws Exception {
        PlaySoundPool pool = new PlaySoundPool(RuntimeEnvironment.getApplication());
        // A drawable id is loaded as the sound resource under sound key 1, which play then uses.
        // The shadow records playbacks by this resource id.
        pool.loadSfx(android.R.drawable.ic_delete, 1);
        pool.setStreamVolume(5);
        pool.play(1, 0);
        // The pool field is private, so reflection fetches it to reach its Robolectric shadow.
        Field field = PlaySoundPool.class.getDeclaredField("soundPool");
        field.setAccessible(true);
        ShadowSoundPool.Playback playback = shadowOf((SoundPool) field.get(pool))
                .getResourcePlaybacks(android.R.drawable.ic_delete).get(0);
        // A delta of 0 means the volume 5 must arrive unchanged on both channels.
        assertEquals(5f, playback.leftVolume, 0f);
        assertEquals(5f, playback.rightVolume, 0f);
    }
}
