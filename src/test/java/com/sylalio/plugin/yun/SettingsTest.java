/*
 * Drives the module's settings entry and screen inside the app under Robolectric and checks both
 * the views and the stored values. openScreen starts the module and then opens LineCtrlActivity
 * with or without the setting extra, and row finds a screen row by its label. tap, choose and
 * press click a view, a dialog item or a dialog button, then run the main looper's pending work,
 * so dialogs and toasts the click posts exist before the next step. dialog returns the newest
 * AlertDialog, so each step acts on whatever the previous one opened, and plugin reads back what
 * the screen stored.
 */
package com.sylalio.plugin.yun;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.netease.cloudmusic.activity.LineCtrlActivity;
import com.netease.cloudmusic.activity.SettingActivity;
import com.sylalio.plugin.yun.cmusic.CMusicItem;
import com.sylalio.plugin.yun.util.AppData;
import com.sylalio.plugin.yun.util.ExplorerUtil;
import com.sylalio.plugin.yun.util.ModuleUtil;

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
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import de.robv.android.xposed.XposedHelpers;

/** J2, J3, J9 to J12: the module's settings entry and screen, and the rules under them. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * Fresh folders per test, removed afterwards, supply paths that do or do not exist.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * The module is started first so that showLineCtrl's onCreate runs with the hooks in place.
     */
    private Activity openScreen(boolean setting) throws Throwable {
        HostApp.startCloudMusic();
        Intent intent = new Intent(app, LineCtrlActivity.class);
        return HostApp.showLineCtrl(setting ? intent.putExtra("setting", true) : intent);
    }

    /**
     * Matches the first row whose label equals name; a missing label fails with that name instead
     * of a null pointer later.
     */
    private static CMusicItem row(Activity activity, String name) {
        for (CMusicItem row : HostApp.moduleRows(activity)) {
            if (HostApp.name(row).equals(name)) {
                return row;
            }
        }
        throw new AssertionError("no row " + name);
    }

    private static void tap(View view) {
        view.performClick();
        HostApp.idle();
    }

    private static AlertDialog dialog() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /**
     * item is the 0-based position in the dialog's list.
     */
    private static void choose(int item) {
        shadowOf(dialog()).clickOnItem(item);
        HostApp.idle();
    }

    private static void press(int button) {
        tap(dialog().getButton(button));
    }

    /**
     * Read directly, so checks see what the screen stored, not the fallback AppData returns for a
     * missing key.
     */
    private SharedPreferences plugin() {
        return app.getSharedPreferences("plugin", Context.MODE_PRIVATE);
    }

    /** 保存路径's 自定义 dialog: its field and 浏览 button. */
    private static ViewGroup customCoverPathDialog(Activity screen) {
        // Item 1 of the 保存路径 choices opens the custom-path dialog, whose view holds the path field
        // first and the 浏览 button second.
        tap(row(screen, "保存路径").getRadio());
        choose(1);
        return (ViewGroup) shadowOf(dialog()).getView();
    }

    @Test
    public void settingsListGetsOneEntryThatOpensTheModuleScreen() throws Throwable {
        HostApp.startCloudMusic();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // ag runs twice, as a repeated refresh would, and the entry must still appear only once.
        XposedHelpers.callMethod(settings, "ag");
        XposedHelpers.callMethod(settings, "ag");
        ViewGroup list = HostApp.settingsList(settings);
        int entries = 0;
        for (int i = 0; i < list.getChildCount(); i++) {
            // Only Button children labeled 扩展功能 count, so the app's own rows never do.
            if (list.getChildAt(i) instanceof Button && ((Button) list.getChildAt(i)).getText().toString().equals("扩展功能")) {
                entries++;
            }
        }
        assertEquals(1, entries);

        // Child 16 must be the entry: among the app's own 18 children that index holds 关于, so the
        // entry sits just ahead of it.
        tap(list.getChildAt(16));
        Intent started = shadowOf(settings).getNextStartedActivity();
        assertEquals(LineCtrlActivity.class.getName(), started.getComponent().getClassName());
        // The extra setting=true is what makes LineCtrlActivity show the module's screen instead
        // of its own list.
        assertTrue(started.getBooleanExtra("setting", false));
    }

    @Test
    public void moduleScreenReplacesTheListAndStoresItsSettings() throws Throwable {
        Activity screen = openScreen(true);
        assertEquals("扩展功能", screen.getTitle());
        // 2131689809 is the id of the app's own row, which the module's screen takes the place of.
        assertNull(screen.findViewById(2131689809));
        List<String> names = new ArrayList<>();
        for (CMusicItem row : HostApp.moduleRows(screen)) {
            names.add(HostApp.name(row));
        }
        assertTrue(names.containsAll(List.of("自定义旋转", "封面扩展", "下载设置", "签到设置", "其它")));

        CMusicItem rotate = row(screen, "启用封面旋转");
        // before is also the default for getBoolean below, so that check passes only if rotate was
        // actually written with the new value.
        boolean before = rotate.getSwitchChecked();
        tap(rotate.getChildAt(0));
        assertEquals(!before, rotate.getSwitchChecked());
        assertEquals(!before, plugin().getBoolean("rotate", before));

        ViewGroup custom = customCoverPathDialog(screen);
        ((EditText) custom.getChildAt(0)).setText(new File(folder.getRoot(), "missing").getPath());
        // A folder that does not exist is refused with the toast 无效路径 and nothing is stored.
        press(AlertDialog.BUTTON_POSITIVE);
        assertEquals("无效路径", ShadowToast.getTextOfLatestToast());
        assertFalse(plugin().contains("album_path"));

        custom = customCoverPathDialog(screen);
        ((EditText) custom.getChildAt(0)).setText(folder.getRoot().getPath());
        // An existing folder is stored as album_path, and the row then reads 自定义.
        press(AlertDialog.BUTTON_POSITIVE);
        assertEquals(folder.getRoot().getPath(), plugin().getString("album_path", null));
        assertEquals("自定义", row(screen, "保存路径").getRadio().getText().toString());
    }

    @Test
    public void withoutTheExtraLineCtrlKeepsItsOwnList() throws Throwable {
        Activity screen = openScreen(false);
        // Without the extra, the app's own row stays and is visible.
        assertTrue(screen.findViewById(2131689809).isShown());
    }

    @Test
    public void reinstallCopiesTheApkAndOpensTheInstaller() throws Throwable {
        Activity screen = openScreen(true);
        // SDCARD is fixed when ModuleUtil loads, perhaps in an earlier test whose storage Robolectric removed
        new File(ModuleUtil.SDCARD).mkdirs();
        // Tapping 重新安装 copies the package file of the app the module runs in, byte for byte, to
        // base.apk under SDCARD, then starts ACTION_VIEW on that file with the APK MIME type.
        tap(row(screen, "重新安装").getChildAt(0));
        byte[] apk = Files.readAllBytes(new File(app.getPackageResourcePath()).toPath());
        assertArrayEquals(apk, Files.readAllBytes(new File(ModuleUtil.SDCARD + "base.apk").toPath()));
        Intent started = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("application/vnd.android.package-archive", started.getType());
        assertEquals(Uri.fromFile(new File(ModuleUtil.SDCARD + "base.apk")), started.getData());
    }

    @Test
    public void donateOpensAlipayOnlyWhenInstalled() throws Throwable {
        Activity screen = openScreen(true);
        View pay = row(screen, "捐赠(支付宝)").getChildAt(0);
        // No Alipay package is installed yet, so the tap starts nothing.
        tap(pay);
        assertNull(shadowOf(screen).getNextStartedActivity());

        PackageInfo alipay = new PackageInfo();
        alipay.packageName = "com.eg.android.AlipayGphone";
        // Registering a package under that name is enough for the check; the next tap starts a
        // VIEW intent whose data carries the payment code.
        shadowOf(app.getPackageManager()).installPackage(alipay);
        tap(pay);
        Intent started = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertTrue(started.getDataString().contains("ALIPAY_CODE_PLACEHOLDER"));
    }

    @Test
    public void aboutShowsVersionAndLibraries() throws Throwable {
        Activity screen = openScreen(true);
        // The dialog's view is a single TextView holding the version line and the library
        // coordinates.
        tap(row(screen, "关于").getChildAt(0));
        String text = ((TextView) shadowOf(dialog()).getView()).getText().toString();
        assertTrue(text.contains("扩展模块V1.0.8"));
        assertTrue(text.contains("de.hdodenhof:circleimageview:2.1.0"));
        assertTrue(text.contains("com.github.didikee:AndroidDonate:0.1.0"));
    }

    @Test
    public void browserListsFoldersFirstAndPicksTheShownOne() throws Throwable {
        File base = folder.newFolder("music");
        new File(base, "b").mkdir();
        new File(base, "a.mp3").createNewFile();
        new File(base, "c").mkdir();
        // album_path is stored before the screen opens so that the browser starts in base.
        new AppData(app).addData("plugin", "album_path", base.getPath());
        Activity screen = openScreen(true);
        ViewGroup custom = customCoverPathDialog(screen);

        tap(custom.getChildAt(1));
        // Folders come first in name order, then files marked [文件]: b, c, [文件]a.mp3, even though
        // a.mp3 sorts first by name.
        assertArrayEquals(new CharSequence[]{"b", "c", "[文件]a.mp3"}, shadowOf(dialog()).getItems());
        // Item 1 is c; the browser moves into it and shows its path as the title.
        choose(1);
        assertEquals(new File(base, "c").getPath(), shadowOf(dialog()).getTitle().toString());
        // The negative button goes back up to the parent folder, base.
        press(AlertDialog.BUTTON_NEGATIVE);
        assertEquals(base.getPath(), shadowOf(dialog()).getTitle().toString());
        // The positive button puts the folder now shown into the path field.
        press(AlertDialog.BUTTON_POSITIVE);
        assertEquals(base.getPath(), ((EditText) custom.getChildAt(0)).getText().toString());
    }

    @Test
    public void rulesUnderTheSettings() throws Throwable {
        AppData appData = new AppData(app);
        // For a missing key, the string reader returns the key itself, the int reader 0 and the
        // boolean reader false.
        assertEquals("album_path", appData.getStringData("plugin", "album_path"));
        assertEquals(0, appData.getIntData("plugin", "rotate_time"));
        assertFalse(appData.getBooleanData("plugin", "sign"));

        // A path to a file, not a folder, lists nothing.
        assertTrue(new ExplorerUtil().order(folder.newFile("song.mp3").getPath()).isEmpty());

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CMusicItem radio = new CMusicItem(activity, null, new TextView(activity), "旋转方向",
                new String[]{"顺时针", "逆时针"}, 0, CMusicItem.ITEM_TYPE_RADIO, 48, false);
        int[] chosen = {-1};
        // The two given choices get a third, 自定义, added after them; choosing it passes its index,
        // 2, to the listener.
        radio.setOnRadioClickListener(which -> chosen[0] = which);
        tap(radio.getRadio());
        assertArrayEquals(new CharSequence[]{"顺时针", "逆时针", "自定义"}, shadowOf(dialog()).getItems());
        choose(2);
        assertEquals(2, chosen[0]);
    }
}
