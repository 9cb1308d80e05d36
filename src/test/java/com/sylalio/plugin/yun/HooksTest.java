/*
 * Checks each hook by what it changes in the app's own classes under Robolectric. A test writes
 * the module's settings into the plugin preferences through AppData, starts the module as Xposed
 * would with HostApp.startCloudMusic, then calls the app method the hook wraps and inspects the
 * result. The helpers coverOf, download, videoLinkDialog and signInAfterR start the app themselves
 * after storing their own settings, so a test stores any other setting before calling them.
 * Private app fields are read by reflection through field.
 */
package com.sylalio.plugin.yun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.RemoteViews;
import android.widget.TextView;
import android.widget.VideoView;

import com.netease.cloudmusic.activity.PlayerActivity;
import com.netease.cloudmusic.fragment.dz;
import com.netease.cloudmusic.meta.MusicInfo;
import com.netease.cloudmusic.module.player.e.c;
import com.netease.cloudmusic.module.transfer.download.d;
import com.netease.cloudmusic.ui.j;
import com.sylalio.plugin.yun.util.AppData;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;

import de.robv.android.xposed.XposedHelpers;

/** J4 to J8: what the module's hooks change in the app's own code, and the rules under them. */
@RunWith(RobolectricTestRunner.class)
public class HooksTest {
    /**
     * Gives each test fresh folders that are removed afterwards; newFolder fails when the name
     * already exists, so coverOf and download, which use the fixed names covers and music, can
     * each run only once per test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Writes into the same Application the module is started on, so values stored here are the
     * ones the hooks see.
     */
    private final AppData settings = new AppData(app);

    /**
     * Only fields declared on the object's runtime class itself are found, not inherited ones, so
     * a name from a superclass fails with NoSuchFieldException.
     */
    private static Object field(Object obj, String name) throws Exception {
        Field field = obj.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(obj);
    }

    /**
     * A fresh activity that is built but never created, so ae runs with only the hooks around it;
     * reflection reaches the package-private ae, and as holds the animation it left behind.
     */
    private static Animation rotationAfterAe() throws Exception {
        PlayerActivity player = Robolectric.buildActivity(PlayerActivity.class).get();
        XposedHelpers.callMethod(player, "ae");
        return (Animation) field(player, "as");
    }

    private static void assertDegrees(float from, float to, Animation rotation) throws Exception {
        assertEquals(from, (float) field(rotation, "mFromDegrees"), 0);
        assertEquals(to, (float) field(rotation, "mToDegrees"), 0);
    }

    /**
     * With rotate and rotate_cc on, the rotation runs from 0 to 360 degrees over 12500 ms and
     * repeats forever; turning rotate_cc off without restarting gives 360 to 0, so the direction
     * is read each time ae runs.
     */
    @Test
    public void rotationTakesTheChosenDirectionAndTime() throws Throwable {
        settings.addData("plugin", "rotate", true);
        settings.addData("plugin", "rotate_cc", true);
        settings.addData("plugin", "rotate_time", 12500);
        HostApp.startCloudMusic();
        Animation rotation = rotationAfterAe();
        assertDegrees(0, 360, rotation);
        assertEquals(12500, rotation.getDuration());
        assertEquals(Animation.INFINITE, rotation.getRepeatCount());

        settings.addData("plugin", "rotate_cc", false);
        assertDegrees(360, 0, rotationAfterAe());
    }

    /**
     * rotate is never set, so rotate_time has no effect and ae's own duration stays.
     */
    @Test
    public void rotationOffLeavesTheAppsOwn() throws Throwable {
        settings.addData("plugin", "rotate_time", 12500);
        HostApp.startCloudMusic();
        // the stand-in player's own rotation takes 25 s
        assertEquals(25000, rotationAfterAe().getDuration());
    }

    /**
     * Points album_path at an empty covers folder, then shows a song and after it a 30 by 20 cover
     * in the notification, since the saved file is named after the song; returns the one saved
     * file, or null when the folder holds none or several.
     */
    private File coverOf(String song) throws Throwable {
        File covers = folder.newFolder("covers");
        settings.addData("plugin", "album_path", covers.getPath());
        HostApp.startCloudMusic();
        c notification = new c();
        RemoteViews views = new RemoteViews(app.getPackageName(), android.R.layout.simple_list_item_1);
        XposedHelpers.callMethod(notification, "a", views, new MusicInfo(song), false);
        XposedHelpers.callMethod(notification, "a", views, views, Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888));
        String[] saved = covers.list();
        return saved.length == 1 ? new File(covers, saved[0]) : null;
    }

    @Test
    public void coverIsSavedUnderTheSongsName() throws Throwable {
        settings.addData("plugin", "saveAlb", true);
        // Worked through: A/B:C* 1%2F2 100% loses its slash, colon and asterisk to give ABC 1%2F2
        // 100%, and the percent sequences stay as written, not decoded.
        File cover = coverOf("A/B:C* 1%2F2 100%");
        assertEquals("ABC 1%2F2 100%.jpg", cover.getName());
        byte[] jpeg = Files.readAllBytes(cover.toPath());
        // Masking with 0xFF undoes Java's signed bytes; the first two bytes must be 0xFF 0xD8, the
        // marker every JPEG starts with.
        assertEquals(0xFFD8, (jpeg[0] & 0xFF) << 8 | jpeg[1] & 0xFF);
        Bitmap saved = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        assertEquals(30, saved.getWidth());
        assertEquals(20, saved.getHeight());
    }

    @Test
    public void coverSavingOffSavesNothing() throws Throwable {
        // saveAlb is never set, so the folder stays empty.
        assertNull(coverOf("A"));
    }

    /**
     * Turns on custom_down with the given folder and calls the downloader's a with a fresh partial
     * file and a target in another folder; returns that target so a test can check whether the
     * file ended there.
     */
    private File download(String folderPath) throws Throwable {
        settings.addData("plugin", "custom_down", true);
        settings.addData("plugin", "custom_down_path", folderPath);
        HostApp.startCloudMusic();
        File from = folder.newFile("song.part");
        File to = new File(folder.newFolder("music"), "song.mp3");
        XposedHelpers.callMethod(new d(), "a", from, to, 0L, new Object[0]);
        return to;
    }

    /**
     * The file arrives in the chosen folder under the target's name, song.mp3, and not at the
     * target itself.
     */
    @Test
    public void downloadLandsInTheChosenFolder() throws Throwable {
        File downloads = folder.newFolder("downloads");
        File to = download(downloads.getPath());
        assertTrue(new File(downloads, "song.mp3").exists());
        assertFalse(to.exists());
    }

    /**
     * A custom folder that does not exist is not created; the file stays at its usual target.
     */
    @Test
    public void downloadToAMissingFolderKeepsItsTarget() throws Throwable {
        assertTrue(download(new File(folder.getRoot(), "missing").getPath()).exists());
    }

    /** The MV page's 视频链接 label, tapped after the video was given that URI. */
    private static AlertDialog videoLinkDialog(String uri) throws Throwable {
        HostApp.startCloudMusic();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The video's URI is set before the MV page is built, so the label tapped later already
        // has a link to show.
        XposedHelpers.callMethod(new VideoView(activity), "setVideoURI", Uri.parse(uri));
        ViewGroup page = (ViewGroup) XposedHelpers.callMethod(new dz(), "onCreateView", LayoutInflater.from(activity), null, null);
        // The label is added after the page's own views, so it is the last child.
        TextView label = (TextView) page.getChildAt(page.getChildCount() - 1);
        assertEquals("视频链接", label.getText().toString());
        label.performClick();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void videoLinkIsShownAndCopied() throws Throwable {
        String link = "http://v.example.com/mv/1.mp4?a=1&b=2";
        // The link is percent-encoded twice inside videoUrl and the dialog shows it fully decoded:
        // a ? becomes %3F, then %253F, and is read back as ?.
        AlertDialog dialog = videoLinkDialog("http://music.example.com/mv?id=1&videoUrl=" + Uri.encode(Uri.encode(link)));
        assertEquals(link, shadowOf(dialog).getMessage().toString());
        // The negative button copies the link; idling lets the copy run before the clipboard is
        // read.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        HostApp.idle();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(link, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    /** The sign-in view after ui.j's r() and about a second. */
    private TextView signInAfterR(boolean sign, boolean signToast) throws Throwable {
        // Stores both sign-in flags, then calls r on a new sign-in view; the click comes from a
        // timer of about a second, which the sleep below waits out.
        settings.addData("plugin", "sign", sign);
        settings.addData("plugin", "sign_toast", signToast);
        HostApp.startCloudMusic();
        j signIn = new j(app);
        XposedHelpers.callMethod(signIn, "r");
        HostApp.idle();
        // If the timer's message has still not reached the main looper after 1.1 s, the loop waits
        // up to 50 times 100 ms, 5 s at most, and the last idle runs it.
        Thread.sleep(1100);
        // the timer's message, late on a busy machine
        for (int wait = 0; wait < 50 && shadowOf(Looper.getMainLooper()).isIdle(); wait++) {
            Thread.sleep(100);
        }
        HostApp.idle();
        return (TextView) field(signIn, "t");
    }

    @Test
    public void autoSignInClicksWithoutToastOnceSigned() throws Throwable {
        // Signed in, the view reads 已签到, and no toast appears because sign_toast is off.
        assertEquals("已签到", signInAfterR(true, false).getText().toString());
        assertEquals(0, ShadowToast.shownToastCount());
    }

    @Test
    public void autoSignInToastsWhenAsked() throws Throwable {
        signInAfterR(true, true);
        // The toast puts 自动签到: ahead of the state text.
        assertEquals("自动签到:已签到", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void autoSignInOffClicksNothing() throws Throwable {
        // With sign off, the view keeps 签到.
        assertEquals("签到", signInAfterR(false, true).getText().toString());
    }

    @Test
    public void rulesUnderTheHooks() throws Throwable {
        settings.addData("plugin", "saveAlb", true);
        // Backslash, question mark, double quote, angle brackets and bar are dropped too, so
        // D\E?F"G<H>I|J becomes DEFGHIJ.
        assertEquals("DEFGHIJ.jpg", coverOf("D\\E?F\"G<H>I|J").getName());

        // A URI without a videoUrl parameter is shown unchanged.
        String uri = "http://music.example.com/mv/1.mp4";
        assertEquals(uri, shadowOf(videoLinkDialog(uri)).getMessage().toString());
    }
}
