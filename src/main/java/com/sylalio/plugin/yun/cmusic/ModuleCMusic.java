/*
 * Adds features to a host music app through Xposed hooks and a settings page built inside the
 * host's own screens. The constructor loads the stored "plugin" settings into fields, sets up the
 * download and cover paths, and then registers every hook in init. The hooks share state through
 * fields. One records the song name that another uses as the saved cover's file name. One records
 * the video address that a fragment hook shows. The sign-in hook hands a view to a Handler that
 * clicks it. A button added to the host settings screen starts the line-control activity with a
 * setting extra, and a hook on that activity's onCreate builds the page, whose listeners write
 * AppData and read values back into the fields.
 */
package com.sylalio.plugin.yun.cmusic;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.AndroidAppHelper;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.ClipboardManager;
import android.text.InputType;
import android.text.TextUtils;
import android.text.util.Linkify;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.RemoteViews;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.sylalio.plugin.yun.util.AppData;
import com.sylalio.plugin.yun.util.ExplorerUtil;
import com.sylalio.plugin.yun.util.ModuleUtil;
import com.sylalio.plugin.yun.util.PathUtil;

import de.robv.android.xposed.XC_MethodHook;
import de.robv.android.xposed.XposedBridge;
import de.robv.android.xposed.XposedHelpers;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URLDecoder;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Each findClass and findAndHookMethod below resolves host classes by name through classLoader, so
 * all hooks bind as soon as the constructor runs init.
 */
public class ModuleCMusic {
	/**
	 * Host context passed in; print shows toasts with it and settingInstall reads the host APK
	 * path from it.
	 */
	private Context context;
	private ClassLoader classLoader;
	/**
	 * Settings store; every key this class uses is in the "plugin" group, and each setter below
	 * writes a key and then reads it back into the matching field.
	 */
	private AppData appData;
	/**
	 * Created in init with no Looper argument, so it delivers on the looper of the thread that
	 * runs init; the sign-in timer posts here so the click is not made from the Timer thread.
	 */
	private Handler handler;
	/**
	 * Read by the rotation hook on each call, and updated by the settings page switch.
	 */
	private boolean isRotate;
	/**
	 * Message code posted by the sign-in timer task and matched by the handler.
	 */
	private static final int CMUSIC_SIGNED=1;
	//更改封面保存位置
	private static final int SAVE_COVER_PATH=1;
	//视频地址
	private String videoPath=null;
	//自动开启签到
	private boolean isSign=false;
	/**
	 * When true, every auto sign-in shows a toast; when false, a toast appears only if the label
	 * after the click is not 已签到.
	 */
	private boolean isSignToast=false;
	//旋转方向,true:顺时针
	private boolean rotateDirection=false;
	//旋转时间 ms
	private long rotateTime=-1;
	//下载监听是否可用
	private boolean isEnableDown=false;
	//下载路径
	private String downPath=null;
	//是否启用封面下载
	private boolean saveCover=false;
	//更改封面保存路径
	private String savePath=null;
	/**
	 * Set by the notification hook from the current song name and used as the cover file name; it
	 * stays "album" until that hook first succeeds.
	 */
	private String albumName="album";
	public ModuleCMusic(Context context,ClassLoader classLoader){
		this.context=context;
		this.classLoader=classLoader;
		init();
	}
	
	/**
	 * Loads the settings into the fields, fixes the two paths, creates the handler, then registers
	 * the hooks in order. XposedHelpers.findAndHookMethod throws when a named host class or method
	 * cannot be found, so one failure leaves every later hook unregistered.
	 */
	public void init(){
		appData=new AppData(context);
		isSign=appData.getBooleanData("plugin", "sign");
		isSignToast=appData.getBooleanData("plugin", "sign_toast");
		isEnableDown=appData.getBooleanData("plugin","custom_down");
		isRotate=appData.getBooleanData("plugin", "rotate");
		rotateDirection=appData.getBooleanData("plugin", "rotate_cc");
		saveCover=appData.getBooleanData("plugin", "saveAlb");
		downPath=appData.getStringData("plugin", "custom_down_path");
		rotateTime=appData.getIntData("plugin", "rotate_time");
		savePath=appData.getStringData("plugin", "album_path");
		// Runs before any hook is set, so downPath and savePath are never null by the time the
		// settings UI reads them.
		checkPath();
		handler=new Handler(){
			public void handleMessage(Message msg){
				super.handleMessage(msg);
				switch(msg.what){
					case CMUSIC_SIGNED:
						// The timer task wraps the TextView in a one-element Object array; index 0
						// is that view.
						Object [] objects=(Object [] )msg.obj;
						TextView text=(TextView) objects[0];
						autoSign(text);
						break;
				}
			};
		};
		//获取专辑名称
		XposedHelpers.findAndHookMethod("com.netease.cloudmusic.module.player.e.c", classLoader,
				"a", RemoteViews.class,"com.netease.cloudmusic.meta.MusicInfo",boolean.class,new XC_MethodHook() {
					@Override
					protected void beforeHookedMethod(MethodHookParam mp)   {
						// Reads the song name from the MusicInfo argument (args[1]) by reflection
						// on each call. Any failure is swallowed, and albumName keeps its previous
						// value.
						Class<?> clazz=XposedHelpers.findClass("com.netease.cloudmusic.meta.MusicInfo", classLoader);
						try {
							Method meth=clazz.getMethod("getMusicNameAndTransNames",String.class,Boolean.class);
							try {
								// Appends .jpg to getMusicNameAndTransNames(null, false); a null
								// name gives "null.jpg". The replaces then drop / \ : * ? " < > |,
								// so a name like "A/B: C?" becomes "AB C.jpg".
								albumName=(String) meth.invoke(mp.args[1],null,false)+".jpg";
								//过滤特殊字符
								albumName=albumName.replace("/","").
                                         replace("\\","").
                                          replace(":","").
                                           replace("*","").
                                            replace("?","").
                                             replace("\"","").
                                              replace("<","").
                                               replace(">","").
                                                replace("|","");
							} catch (InvocationTargetException | IllegalAccessException |IllegalArgumentException e) {
							}
						} catch (SecurityException | NoSuchMethodException e) {
						}
					}
				});
		//	更改封面保存位置
		XposedHelpers.findAndHookMethod("com.netease.cloudmusic.module.player.e.c", classLoader,
				"a", RemoteViews.class, RemoteViews.class,Bitmap.class ,new XC_MethodHook() {
					@Override
					protected void afterHookedMethod(MethodHookParam param)throws Throwable {
						// Rereads saveAlb and album_path from the store on each call, so a change
						// made in the page applies to the next cover.
						saveCover=appData.getBooleanData("plugin", "saveAlb");
						savePath=appData.getStringData("plugin", "album_path");//更新
						log("saveCover:"+saveCover);
						log("savePath:"+savePath);
						if(saveCover){
							// args[2] is the Bitmap handed to the host method; nothing is written
							// when it is null.
							Bitmap bitmap=(Bitmap) param.args[2];
							if(bitmap!=null){
								// The path is savePath, then "/", then the name as filtered.
								File file=new File(savePath+"/"+albumName);
								// If the file cannot be created, the exception leaves the hook.
								FileOutputStream fos=new FileOutputStream(file);
								// Writes a JPEG at quality 100 and replaces any file of the same
								// name, so two songs whose filtered names match share one file.
								bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
								fos.flush();
								fos.close();
							}
						}
					}
				});
		//显示视频地址
		XposedHelpers.findAndHookMethod("com.netease.cloudmusic.fragment.dz", classLoader,"onCreateView",LayoutInflater.class,ViewGroup.class,Bundle.class,new XC_MethodHook() {
			@Override
			protected void afterHookedMethod(MethodHookParam mp) throws Throwable {
				// Reads the host fragment's private View field j and adds a label to its parent.
				// The parent must be a LinearLayout, or the cast throws inside the hook.
				Field field =XposedHelpers.findClass("com.netease.cloudmusic.fragment.dz",classLoader).getDeclaredField("j");
				field.setAccessible(true);
				final View img=(View) field.get(mp.thisObject);
				LinearLayout lay=(LinearLayout) img.getParent();
				TextView text=new TextView(img.getContext());
				text.setTextColor(Color.WHITE);
				text.setText("视频链接");
				text.setPadding(10,0,0,0);
				lay.addView(text);
				// The dialog shows whatever videoPath holds at click time, so it is null until the
				// VideoView hook has run.
				text.setOnClickListener(new View.OnClickListener(){

							@Override
							public void onClick(View p1)
							{
								 AlertDialog.Builder dialog=new AlertDialog.Builder(img.getContext());
								dialog.setTitle("视频链接");
								dialog.setMessage(videoPath);
								dialog.setNegativeButton("复制", new DialogInterface.OnClickListener(){

											@Override
											public void onClick(DialogInterface p1, int p2)
											{
												// Copies the same videoPath string that the dialog
												// shows, through the android.text ClipboardManager
												// type.
												ClipboardManager cm=(ClipboardManager)img.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
												cm.setText(videoPath);
											}
									});
								dialog.show();
							}
							
						});
			}
		
		});
		//获取视频地址
		XposedHelpers.findAndHookMethod("android.widget.VideoView",classLoader,"setVideoURI",Uri.class,new XC_MethodHook(){

				@Override
				protected void afterHookedMethod(MethodHookParam mp)
				{
					// The text after "videoUrl=" is kept. If the marker is missing, the whole
					// URI is kept.
					String path=((Uri)mp.args[0]).toString();
					int marker=path.indexOf("videoUrl=");
					path=path.substring(marker<0?0:marker+9,path.length());
					try {
						path=URLDecoder.decode(path,"utf-8");
						path=URLDecoder.decode(path,"utf-8");
					} catch (UnsupportedEncodingException e) {
						videoPath="获取失败:"+e.getMessage();
						log("解析错误:"+e.getMessage());
					}
					videoPath=path;
					log("视频地址:"+path);
				}
				
		});
		//自定义旋转时间，方向
		XposedHelpers.findAndHookMethod("com.netease.cloudmusic.activity.PlayerActivity",classLoader,"ae",new XC_MethodHook(){
				@Override
				protected void afterHookedMethod(MethodHookParam param)throws Throwable{
					// Only when isRotate is set; otherwise the host's own animation is left in
					// place.
					if(isRotate){
						// Takes the interpolator from host field aw, so the replacement animation
						// keeps the host's pacing.
						Field field = XposedHelpers.findClass("com.netease.cloudmusic.activity.PlayerActivity",classLoader).getDeclaredField("aw");
						field.setAccessible(true);
						Object interpolator=field.get(param.thisObject);
						float sd,ed;
						// rotate_cc false runs from 360 to 0 degrees, and true runs from 0 to 360,
						// which turns clockwise on Android. Both pivot at the view's center (0.5,
						// 0.5).
						if(!appData.getBooleanData("plugin","rotate_cc")){
							sd=360;
							ed=0;
						}else{
							sd=0;
							ed=360;
						}
						RotateAnimation ar=new RotateAnimation(sd,ed,Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
						// The duration is reread from rotate_time on each call and gives the time
						// per full turn: 25000 gives one turn every 25 s.
						ar.setDuration(appData.getIntData("plugin", "rotate_time"));
						ar.setRepeatCount(Animation.INFINITE);
						ar.setRepeatMode(Animation.INFINITE);// 设置重复模式
						ar.setFillAfter(true);
						ar.setFillEnabled(true);
						ar.setInterpolator((Interpolator)interpolator);
						ar.setAnimationListener(new Animation.AnimationListener(){

								@Override
								public void onAnimationStart(Animation p1)
								{
								}

								@Override
								public void onAnimationEnd(Animation p1)
								{
								}

								@Override
								public void onAnimationRepeat(Animation p1)
								{
								}
							});
						
						// Writes the new animation into host field as once the host method ae has
						// returned.
						XposedHelpers.setObjectField(param.thisObject,"as",ar);
					}
				}
			});
		//更改下载路径
		XposedHelpers.findAndHookMethod("com.netease.cloudmusic.module.transfer.download.d",classLoader,"a",File.class,File.class,long.class,Object[].class,new XC_MethodHook(){

				@Override
				protected void beforeHookedMethod(MethodHookParam mp)
				{
					// Builds a fresh AppData from the current application on every download
					// instead of using appData. It reads custom_down and custom_down_path each
					// time, so changes made in the page apply at once.
					Context con=AndroidAppHelper.currentApplication().getApplicationContext();
					AppData ad=new AppData(con);
					if(ad.getBooleanData("plugin","custom_down")){
						String newPath=ad.getStringData("plugin","custom_down_path");
						// Only an existing path is used; otherwise args[1] stays as the host chose
						// it.
						if(newPath!=null&&new File(newPath).exists()){
							File newFile=(File)mp.args[1];
							String fileName=newFile.getName();
							// Keeps only the file name: args[1] "/x/Music/song.mp3" with newPath
							// "/sdcard/D" becomes "/sdcard/D/song.mp3".
							File nfile=new File(newPath+"/"+fileName);
							// Replacing args[1] in beforeHookedMethod makes the host method run
							// with the new target file.
							mp.args[1]=nfile;
							log("下载文件"+nfile.getPath());
						}
					}
				}
				
			});
		
		//签到
		XposedHelpers.findAndHookMethod("com.netease.cloudmusic.ui.j",classLoader,"r",new XC_MethodHook(){
				private Class<?> clazz;
				@Override
				protected void afterHookedMethod(MethodHookParam param)throws Throwable
				{
					// After r returns, takes the host TextView field t, which autoSign later
					// clicks.
					clazz=XposedHelpers.findClass("com.netease.cloudmusic.ui.j",classLoader);
					Field field=clazz.getDeclaredField("t");
					field.setAccessible(true);
					final TextView text=(TextView) field.get(param.thisObject);
					final Timer timer=new Timer();
					TimerTask tt=new TimerTask(){

							@Override
							public void run()
							{
								timer.cancel();
								// Posts CMUSIC_SIGNED so autoSign runs on the handler's thread.
								// isSign is only checked there, so the timer runs even when auto
								// sign-in is off.
								Message message=new Message();
								message.what=CMUSIC_SIGNED;
								Object [] obj={text};
								message.obj=obj;
								handler.sendMessage(message);
							}
						};
					// Fires once, after a delay of 1000 ms, so the view can settle before the
					// click. Each call to "r" makes a new Timer, whose thread ends once it fires.
					timer.schedule(tt,1000);
				}
				
		});
		//启动cm设置,线控
		XposedHelpers.findAndHookMethod("com.netease.cloudmusic.activity.SettingActivity", classLoader,
				"ag", new XC_MethodHook() {
					// These fields belong to the one hook object and keep their values between
					// calls; text keeps an earlier view if a later layout has no matching child.
					private Activity activity;
					private Class<?> clazz;
					private Button button;
					private TextView text;
					private boolean add=true;
					@Override
					protected void afterHookedMethod(MethodHookParam param)
					throws Throwable {
						super.afterHookedMethod(param);
						if(add){
							activity = (Activity) param.thisObject;
							clazz = XposedHelpers.findClass("com.netease.cloudmusic.activity.SettingActivity", classLoader);
							// Starts from host field g, moves to its RelativeLayout parent, and
							// then to the LinearLayout that holds the settings rows.
							Field field=clazz.getDeclaredField("g");
							field.setAccessible(true);
							Object object=field.get(param.thisObject);
							RelativeLayout relativeLayout=(RelativeLayout) XposedHelpers.callMethod(object,"getParent");
							LinearLayout layout=(LinearLayout) relativeLayout.getParent();
							// Leaves text set to the last TextView child that is not the final
							// child; its style is copied onto the new button.
							for(int i=0;i<layout.getChildCount();i++){
								if(layout.getChildAt(i) instanceof TextView){
									if(i<layout.getChildCount()-1){
										text=(TextView) layout.getChildAt(i);
									}
								}
							}
							// Inserts the button at child index 16, unless a Button with the same
							// label is already there, so later calls to ag don't add a second one.
							if(!(layout.getChildAt(16) instanceof Button)
									||!((Button)(layout.getChildAt(16))).getText().toString().equals("扩展功能")){
								button=new Button(activity);
								button.setText("扩展功能");
								button.setBackgroundColor(Color.TRANSPARENT);
								button.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
								button.setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											// Opens the page through settingActivity rather than a
											// dialog.
											settingActivity(activity);
										}
									});
								// Without a template TextView, the button keeps its transparent
								// background and default text style.
								if(text!=null)
								{
									button.setGravity(text.getGravity());
									button.setTextSize(TypedValue.COMPLEX_UNIT_PX,
											text.getTextSize());
									button.setTypeface(text.getTypeface());
									button.setTextColor(text.getCurrentTextColor());
									button.setBackground(text.getBackground());
								}
								layout.addView(button,16);
							}
						}
					}
				});
		
		XposedHelpers.findAndHookMethod("com.netease.cloudmusic.activity.LineCtrlActivity", classLoader,"onCreate",Bundle.class,new XC_MethodHook(){

					@Override
					protected void afterHookedMethod(MethodHookParam param)throws Throwable
					{
						Activity activity=(Activity) param.thisObject;
						// Only intents built by settingActivity carry setting=true; any other
						// launch of this activity is left as the host built it.
						if(activity.getIntent().getBooleanExtra("setting",false)){
							activity.setTitle("扩展功能");
							createSetting(activity);
						}
						super.beforeHookedMethod(param);
					}
					
				});
	}

	//检测配置文件路径
	private void checkPath(){
		// Creates any missing directory listed in PathUtil.PATHS; mkdirs also makes missing
		// parents, and its result is not checked.
		for(String path:PathUtil.PATHS){
			File file=new File(path);
			if(!file.exists())file.mkdirs();
		}
		
		// Keeps a stored path only when it equals its own key name, which is an odd test. Every
		// other stored value, including null, is replaced by PathUtil.DOWN. The same applies to
		// savePath.
		if(downPath!=null&&downPath.equals("custom_down_path")){
			if(!new File(downPath).exists())
				downPath=PathUtil.DOWN;
		}else{
			downPath=PathUtil.DOWN;
		}
		
		if(savePath!=null&&savePath.equals("album_path")){
			if(!new File(savePath).exists())
				savePath=PathUtil.COVER;
		}else{
			savePath=PathUtil.COVER;
		}
	}
	
	private void settingActivity(Activity activity){
		// Uses the host's line-control activity as the container for the page; the setting=true
		// extra tells the onCreate hook to build it.
		Class<?> clazz=XposedHelpers.findClass("com.netease.cloudmusic.activity.LineCtrlActivity",classLoader);
		Intent intent=new Intent(activity,clazz);
		intent.putExtra("setting",true);
		activity.startActivity(intent);
	}
	
	/**
	 * Called from the LineCtrlActivity onCreate hook. It finds a row by view id, takes that row's
	 * first child as the text template, and waits for layout before building the page.
	 */
	private void createSetting(final Activity activity) throws NoSuchMethodException, IllegalAccessException, InvocationTargetException, InstantiationException{
		RelativeLayout relativeLayout=(RelativeLayout) activity.findViewById(2131689809);
		TextView textv=(TextView) relativeLayout.getChildAt(0);
		activity.findViewById(2131689810);
		final Activity ac=activity;
		ViewTreeObserver viewTreeObserver=relativeLayout.getViewTreeObserver();
		viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
				@Override
				public void onGlobalLayout() {
					// Removing the listener first makes the build run once; each later layout pass
					// would otherwise add the page again.
					relativeLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
					// The row height is known only after a layout pass, which is why the page is
					// built here; the height is passed to every CMusicItem as line.
					int line=relativeLayout.getHeight();
					ViewGroup group=(ViewGroup)relativeLayout.getParent().getParent().getParent();
					// Takes the row's great-grandparent and removes its last child, then puts a
					// ScrollView with a vertical LinearLayout in that place. All items below go
					// into that LinearLayout in display order.
					group.removeViewAt(group.getChildCount()-1);
					ScrollView scrollView=new ScrollView(ac);
					LinearLayout linearLayout=new LinearLayout(ac);
					linearLayout.setOrientation(LinearLayout.VERTICAL);
					scrollView.addView(linearLayout);
					group.addView(scrollView);
					final Drawable bg=relativeLayout.getBackground();
					final CMusicItem rotateTitle=new CMusicItem(ac,bg,textv,"自定义旋转",line,false);
					final CMusicItem rotateItem=new CMusicItem(ac,bg,textv,"启用封面旋转",CMusicItem.ITEM_TYPE_SWITCH,line,true);
					// Switch items share one pattern: a click on the row flips the switch, and the
					// switch listener writes the key and reads it back into the field, so the
					// field tracks the stored value.
					rotateItem.setSwitchChecked(isRotate);
					rotateItem.setOnItemClickListener(new CMusicItem.OnItemClickListener(){
							@Override
							public void onClick(){
								if(rotateItem.getSwitchChecked())
									rotateItem.setSwitchChecked(false);
								else rotateItem.setSwitchChecked(true);
							}
						});
					rotateItem.setOnSwitchCheckListener(new CMusicItem.OnSwitchCheckListener(){
							@Override
							public void onCheck(boolean p1){
								appData.addData("plugin","rotate",p1);
								isRotate=appData.getBooleanData("plugin", "rotate");
							}
						});
					final String[] rotates=new String[]{"顺时针","逆时针"};
					// Index 0 is 顺时针 and 1 is 逆时针. rotateDirection true selects 0, which matches
					// rotate_cc true turning from 0 to 360 in the rotation hook.
					final CMusicItem directionItem=new CMusicItem(ac,bg,textv,"旋转方向",rotates,rotateDirection?0:1,CMusicItem.ITEM_TYPE_RADIO,line,true);
					directionItem.setOnItemClickListener(new CMusicItem.OnItemClickListener(){

							@Override
							public void onClick()
							{
								// A row click shows the current choice as a toast; the bound check
								// keeps an out-of-range value from indexing the array.
								if(directionItem.getRadioValue()<rotates.length)
									print(rotates[directionItem.getRadioValue()]);
							}
						});
                    
					directionItem.setOnRadioClickListener(new CMusicItem.OnRadioClickListener(){

							@Override
							public void onClick(int p1)
							{
								// Choice 0 stores rotate_cc true and choice 1 stores false. The
								// label and the default value then follow the chosen index.
								switch(p1){
									case 0:
										appData.addData("plugin","rotate_cc",true);
										break;
										case 1:
											appData.addData("plugin","rotate_cc",false);
											break;
								}	
								rotateDirection=appData.getBooleanData("plugin","rotate_cc");
								directionItem.getRadio().setText(rotates[p1]);
								directionItem.setDefaultValue(p1);
							}

						});
                    final String[] rotateTimes=new String[]{"静止","鬼畜","中速","默认"};
					// Maps the stored time to a choice: 0→0, 100→1, 12500→2, 25000→3. Any other
					// value, such as 5000, leaves rtime at 4, one past the named choices, which is
					// the custom slot.
					int rtime=rotateTimes.length;
					if(rotateTime==0) rtime=0;
					else if(rotateTime==100)rtime=1;
					if(rotateTime==12500)rtime=2;
					else if(rotateTime==25000)rtime=3;
					final CMusicItem rotimeItem=new CMusicItem(ac,bg,textv,"旋转速度",rotateTimes,rtime,CMusicItem.ITEM_TYPE_RADIO,line,false);
					rotimeItem.setOnItemClickListener(new CMusicItem.OnItemClickListener(){

							@Override
							public void onClick()
							{
								// For the custom index, the toast shows the number itself, such as
								// 5000.
								if(rotimeItem.getRadioValue()<rotateTimes.length)
									print(rotateTimes[rotimeItem.getRadioValue()]);
								else print(rotateTime+"");
							}
						});
					rotimeItem.setOnRadioClickListener(new CMusicItem.OnRadioClickListener(){

							@Override
							public void onClick(int p1)
							{
								// Choices 0 to 3 store fixed times. Choice 4 opens a dialog, and
								// its time is saved only when the dialog's button is pressed.
								switch(p1){
									case 0:
										appData.addData("plugin","rotate_time",0);
										break;
									case 1:
										appData.addData("plugin","rotate_time",100);
										break;
									case 2:
										appData.addData("plugin","rotate_time",12500);
										break;
									case 3:
										appData.addData("plugin","rotate_time",25000);
										break;
									case 4:
										LinearLayout layout=new LinearLayout(ac);
										layout.setOrientation(LinearLayout.VERTICAL);
										final EditText editText=new EditText(ac);
										editText.setInputType(InputType.TYPE_CLASS_NUMBER);
										editText.setHint("毫秒");
										editText.setText(rotateTime+"");
										LinearLayout layout1=new LinearLayout(ac);
										layout1.setOrientation(LinearLayout.HORIZONTAL);
										layout1.setGravity(Gravity.CENTER);
										final Button button=new Button(ac);
										final Button button1=new Button(ac);
										SeekBar seekBar=new SeekBar(ac);
										// The slider spans 0 to 25000 ms, and each move copies its
										// value into the text field; only the text field is read
										// on save.
										seekBar.setMax(25000);
										seekBar.setProgress((int)rotateTime);
										button.setText("-");
										button1.setText("+");
										button.setLayoutParams(new LinearLayout.LayoutParams(dip2px(ac,40),dip2px(ac,40),0.5f));
										button1.setLayoutParams(new LinearLayout.LayoutParams(dip2px(ac,40),dip2px(ac,40),0.5f));
										seekBar.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT,9));
										seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener(){

												@Override
												public void onProgressChanged(SeekBar p1, int p2, boolean p3)
												{
													editText.setText(""+p2);
												}

												@Override
												public void onStartTrackingTouch(SeekBar p1)
												{
												}

												@Override
												public void onStopTrackingTouch(SeekBar p1)
												{
												}
											});
										layout1.addView(button);
										layout1.addView(seekBar);
										layout1.addView(button1);
										layout.addView(editText);
										layout.addView(layout1);
										AlertDialog.Builder builder=new AlertDialog.Builder(ac);
										builder.setTitle("旋转时间");
										builder.setView(layout);
										builder.setPositiveButton("更改", new DialogInterface.OnClickListener(){
												@Override
												public void onClick(DialogInterface p1, int p2)
												{
													// Empty text, or 10 or more digits, saves nothing.
													if(!TextUtils.isEmpty(editText.getText())&&editText.length()<10){
														// Up to 9 digits always fit an int. The
														// numeric input type blocks signs and letters.
														appData.addData("plugin","rotate_time",Integer.parseInt(editText.getText().toString()));
														rotateTime=appData.getIntData("plugin","rotate_time");
													}
													rotimeItem.getRadio().setText("自定义");
												}
											});
										builder.show();
										break;
								}
								// Runs right after the switch, so for choice 4 it reloads the old
								// time; the dialog's button sets rotateTime again once the new
								// value is stored.
								rotateTime=appData.getIntData("plugin","rotate_time");
								rotimeItem.setDefaultValue(p1);
								// For index 4, the label is left to the dialog, which sets it to
								// 自定义.
								if(p1<rotateTimes.length)
								rotimeItem.getRadio().setText(rotateTimes[p1]);
							}
						});
					linearLayout.addView(rotateTitle);
					linearLayout.addView(rotateItem);
					linearLayout.addView(directionItem);
					linearLayout.addView(rotimeItem);
					//封面扩展
					CMusicItem coverTitle=new CMusicItem(ac,bg,textv,"封面扩展",line,true);
					final CMusicItem coverSave=new CMusicItem(ac,bg,textv,"保存封面",CMusicItem.ITEM_TYPE_SWITCH,line,true);
					coverSave.setSwitchChecked(saveCover);
					coverSave.setOnItemClickListener(new CMusicItem.OnItemClickListener(){
							@Override
							public void onClick(){
								if(coverSave.getSwitchChecked())
									coverSave.setSwitchChecked(false);
								else coverSave.setSwitchChecked(true);
							}
						});
					coverSave.setOnSwitchCheckListener(new CMusicItem.OnSwitchCheckListener(){
							@Override
							public void onCheck(boolean p1){
								appData.addData("plugin","saveAlb",p1);
								saveCover=appData.getBooleanData("plugin", "saveAlb");
							}
						});
					// There is only one named choice, so index 1 stands for a custom path; the
					// starting index compares the stored path with PathUtil.COVER.
					final String[] coverPaths=new String[]{"默认"};
					savePath=appData.getStringData("plugin","album_path");
					final CMusicItem coverPath=new CMusicItem(ac,bg,textv,"保存路径",coverPaths,
							savePath.equals(PathUtil.COVER)?0:1,CMusicItem.ITEM_TYPE_RADIO,line,false);
					coverPath.setOnItemClickListener(new CMusicItem.OnItemClickListener(){
							@Override
							public void onClick(){
								// At index 1, the toast shows the path itself.
								if(coverPath.getRadioValue()<coverPaths.length)
									print(coverPaths[coverPath.getRadioValue()]);
								else print(savePath);
							}
						});
					coverPath.setOnRadioClickListener(new CMusicItem.OnRadioClickListener(){

							@Override
							public void onClick(int p1)
							{
								switch(p1){
									case 0:
										// Stores PathUtil.COVER and reads it back into savePath;
										// the cover hook rereads the store on its next call.
										appData.addData("plugin","album_path",PathUtil.COVER);
										savePath=appData.getStringData("plugin","album_path");
										coverPath.getRadio().setText(coverPaths[0]);
										coverPath.setDefaultValue(0);
										break;
									case 1:
										LinearLayout layout=new LinearLayout(ac);
										layout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
										layout.setOrientation(LinearLayout.VERTICAL);
										layout.setGravity(Gravity.CENTER);
										final EditText editText=new EditText(ac);
										editText.setHint("保存路径");
										editText.setText(savePath);
										layout.addView(editText);
										Button button=new Button(ac);
										button.setText("浏览");
										button.setOnClickListener(new View.OnClickListener(){
												@Override
												public void onClick(View p1){
													// Opens a directory picker at the current path. The
													// chosen path only fills the text field and is saved
													// by the dialog's button.
													ExplorerUtil explorerUtil=new ExplorerUtil();
													explorerUtil.select(ac,savePath);
													explorerUtil.setOnSelectedListener(new ExplorerUtil.OnSelectedListener(){
															@Override
															public void onSelect(String p1){
																editText.setText(p1);
															}
														});
												}
											});
										layout.addView(button);
										AlertDialog.Builder builder=new AlertDialog.Builder(ac);
										builder.setTitle("封面扩展");
										builder.setView(layout);
										builder.setPositiveButton("更改", new DialogInterface.OnClickListener(){
												@Override
												public void onClick(DialogInterface p1, int p2){
													if(!TextUtils.isEmpty(editText.getText())){
														// A path that does not exist is refused with a
														// toast. An existing path becomes savePath and
														// album_path, and the row then shows 自定义.
														if(new File(editText.getText().toString()).exists()){
															savePath=editText.getText().toString();
															appData.addData("plugin","album_path",savePath);
															coverPath.getRadio().setText("自定义");
															coverPath.setDefaultValue(1);
														}else print("无效路径");
													}
												}
											});
										builder.show();
										break;
								}
							}

						});
					linearLayout.addView(coverTitle);
					linearLayout.addView(coverSave);
					linearLayout.addView(coverPath);
					//下载
					CMusicItem downTitle=new CMusicItem(ac,bg,textv,"下载设置",line,true);
					final CMusicItem downSave=new CMusicItem(ac,bg,textv,"自定义路径",CMusicItem.ITEM_TYPE_SWITCH,line,true);
					// custom_down is the key the download hook checks on each download.
					downSave.setSwitchChecked(isEnableDown);
					downSave.setOnItemClickListener(new CMusicItem.OnItemClickListener(){
							@Override
							public void onClick(){
								if(downSave.getSwitchChecked())
									downSave.setSwitchChecked(false);
								else downSave.setSwitchChecked(true);
							}
					});
					downSave.setOnSwitchCheckListener(new CMusicItem.OnSwitchCheckListener(){
							@Override
							public void onCheck(boolean p1){
								appData.addData("plugin","custom_down",p1);
								isEnableDown=appData.getBooleanData("plugin", "custom_down");
							}
						});
					final String[] downs=new String[]{"默认"};
					downPath=appData.getStringData("plugin","custom_down_path");
					// Same scheme as the cover path: index 0 when the stored path equals
					// PathUtil.DOWN, otherwise 1 for a custom path.
					final CMusicItem downPathItem=new CMusicItem(ac,bg,textv,"下载路径",downs,
							downPath.equals(PathUtil.DOWN)?0:1,CMusicItem.ITEM_TYPE_RADIO,line,false);
					downPathItem.setOnItemClickListener(new CMusicItem.OnItemClickListener(){
							@Override
							public void onClick(){
								if(downPathItem.getRadioValue()<downs.length)
									print(downs[downPathItem.getRadioValue()]);
								else print(downPath);
							}
					});
					downPathItem.setOnRadioClickListener(new CMusicItem.OnRadioClickListener(){
							@Override
							public void onClick(int p1){
								switch(p1){
									case 0:
										// The download hook reads custom_down_path afresh, so the
										// reset applies to the next download.
										appData.addData("plugin","custom_down_path",PathUtil.DOWN);
										downPath=appData.getStringData("plugin","custom_down_path");
										downPathItem.getRadio().setText(downs[0]);
										downPathItem.setDefaultValue(0);
										break;
									case 1:
										LinearLayout layout=new LinearLayout(ac);
										layout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
										layout.setOrientation(LinearLayout.VERTICAL);
										layout.setGravity(Gravity.CENTER);
										final EditText editText=new EditText(ac);
										editText.setHint("保存路径");
										editText.setText(downPath);
										layout.addView(editText);
										Button button=new Button(ac);
										button.setText("浏览");
										button.setOnClickListener(new View.OnClickListener(){
												@Override
												public void onClick(View p1){
													ExplorerUtil explorerUtil=new ExplorerUtil();
													explorerUtil.select(ac,downPath);
													explorerUtil.setOnSelectedListener(new ExplorerUtil.OnSelectedListener(){
															@Override
															public void onSelect(String p1){
																editText.setText(p1);
															}
														});
												}
											});
										layout.addView(button);
										AlertDialog.Builder builder=new AlertDialog.Builder(ac);
										builder.setTitle("下载路径");
										builder.setView(layout);
										builder.setPositiveButton("更改", new DialogInterface.OnClickListener(){
												@Override
												public void onClick(DialogInterface p1, int p2){
													if(!TextUtils.isEmpty(editText.getText())){
														// Only existence is checked here, not that the path
														// is a directory.
														if(new File(editText.getText().toString()).exists()){
															appData.addData("plugin","custom_down_path",editText.getText().toString());
															downPath=appData.getStringData("plugin","custom_down_path");
															downPathItem.getRadio().setText("自定义");
															downPathItem.setDefaultValue(1);
														}else print("无效路径");
													}
												}
											});
										builder.show();
										break;
								}
							}
						});
					linearLayout.addView(downTitle);
					linearLayout.addView(downSave);
					linearLayout.addView(downPathItem);
					//签到
					CMusicItem signTitle=new CMusicItem(ac,bg,textv,"签到设置",line,true);
					// sign decides whether autoSign clicks the view; the timer in the sign-in hook
					// runs either way.
					CMusicItem signAuto=new CMusicItem(ac,bg,textv,"自动签到",CMusicItem.ITEM_TYPE_SWITCH,line,true);
					signAuto.setOnItemClickListener(new CMusicItem.OnItemClickListener(){
							@Override
							public void onClick(){
								if(signAuto.getSwitchChecked())
									signAuto.setSwitchChecked(false);
								else signAuto.setSwitchChecked(true);
							}
					});
					signAuto.setSwitchChecked(isSign);
					signAuto.setOnSwitchCheckListener(new CMusicItem.OnSwitchCheckListener(){
							@Override
							public void onCheck(boolean p1){
								appData.addData("plugin","sign",p1);
								isSign=appData.getBooleanData("plugin", "sign");
							}
					});
					CMusicItem signToast=new CMusicItem(ac,bg,textv,"签到提示",CMusicItem.ITEM_TYPE_SWITCH,line,false);
					signToast.setSwitchChecked(isSignToast);
					signToast.setOnItemClickListener(new CMusicItem.OnItemClickListener(){
							@Override
							public void onClick(){
								if(signToast.getSwitchChecked())
									signToast.setSwitchChecked(false);
								else signToast.setSwitchChecked(true);
							}
					});
					signToast.setOnSwitchCheckListener(new CMusicItem.OnSwitchCheckListener(){
							@Override
							public void onCheck(boolean p1){
								appData.addData("plugin","sign_toast",p1);
								isSignToast=appData.getBooleanData("plugin", "sign_toast");
							}
						});
					linearLayout.addView(signTitle);
					linearLayout.addView(signAuto);
					linearLayout.addView(signToast);
					//安装
                    CMusicItem otherTitle=new CMusicItem(ac,bg,textv,"其它",line,true);
					// Runs settingInstall, which copies the host's own APK and opens the package
					// installer on the copy.
					CMusicItem reinstall=new CMusicItem(ac,bg,textv,"重新安装",CMusicItem.ITEM_TYPE_BUTTON,line,true);
					reinstall.setOnItemClickListener(new CMusicItem.OnItemClickListener(){

							@Override
							public void onClick()
							{
								settingInstall(ac);
							}
						});
					//捐赠
					CMusicItem pay=new CMusicItem(ac,bg,textv,"捐赠(支付宝)",CMusicItem.ITEM_TYPE_BUTTON,line,true);
					pay.setOnItemClickListener(new CMusicItem.OnItemClickListener(){

							@Override
							public void onClick()
							{
								ModuleUtil.donateAlipay("ALIPAY_CODE_PLACEHOLDER",ac);
							}
						});
					CMusicItem about=new CMusicItem(ac,bg,textv,"关于",CMusicItem.ITEM_TYPE_BUTTON,line,false);
					about.setOnItemClickListener(new CMusicItem.OnItemClickListener(){

							@Override
							public void onClick()
							{
								// Shows the version, author and library lines in a selectable
								// TextView; EMAIL_ADDRESSES turns the mail address into a link.
								TextView textView=new TextView(ac);
								textView.setAutoLinkMask(Linkify.EMAIL_ADDRESSES);
								textView.setTextIsSelectable(true);
								textView.setGravity(Gravity.CENTER);
								textView.setText("扩展模块V1.0.8\n"+
												 "by example_dev(示例作者)\n"+
												 "反馈邮箱:feedback@mail.example");
								textView.append("\n"+"第三方库:\n"+
												"de.hdodenhof:circleimageview:2.1.0\n"+
												"com.github.didikee:AndroidDonate:0.1.0");
								AlertDialog.Builder builder=new AlertDialog.Builder(ac);
								builder.setTitle("关于");
								builder.setView(textView);
								builder.setPositiveButton("返回",null);
								builder.show();
							}
						});
					linearLayout.addView(otherTitle);
					linearLayout.addView(reinstall);
					linearLayout.addView(pay);
					linearLayout.addView(about);
				}
			});
	}

	/**
	 * Builds a list dialog with six entries. The click index picks the setting method in the same
	 * order, so index 2 opens settingDownload.
	 */
	private void dialogSetting(final Activity activity){
		AlertDialog.Builder builder=new AlertDialog.Builder(activity);
		builder.setTitle("扩展功能");
		builder.setItems(new String[]{"自定义旋转","封面扩展","下载设置","悬浮球","自动签到","重新安装APP"}, new DialogInterface.OnClickListener(){

				@Override
				public void onClick(DialogInterface p1, int p2)
				{
					switch(p2){
						case 0:
							settingRotate(activity);
							break;
						case 1:
							settingCover(activity);
							break;
						case 2:
							settingDownload(activity);
							break;
						case 3:
							settingFloating(activity);
							break;
						case 4:
							settingSign(activity);
							break;
						case 5:
							settingInstall(activity);
							break;
					}
				}


			});
		builder.setPositiveButton("关于", new DialogInterface.OnClickListener(){

				@Override
				public void onClick(DialogInterface p1, int p2)
				{
					AlertDialog.Builder builder=new AlertDialog.Builder(activity);
					builder.setTitle("关于");
					builder.setMessage("扩展模块V1.0.8\n"+
									   "by example_dev(示例作者)\n"+
									   "反馈邮箱:feedback@mail.example");
					builder.setPositiveButton("确定",null);
					builder.show();
				}


			});
		builder.setNegativeButton("返回", null);
		builder.show();
	}
	
	/**
	 * Dialog form of the rotation settings, with a text field and slider for the time and two
	 * radio buttons for the direction.
	 */
	private void settingRotate(Activity activity){
		LinearLayout layout=new LinearLayout(activity);
		layout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
		layout.setOrientation(LinearLayout.VERTICAL);
		final EditText editText=new EditText(activity);
		final SeekBar seekBar=new SeekBar(activity);
		final RadioButton radioButton=new RadioButton(activity);
		final RadioButton radioButton1=new RadioButton(activity);
		seekBar.setMax(25000);
		seekBar.setProgress((int)rotateTime);
		radioButton.setText("顺时针");
		radioButton1.setText("逆时针");
		LinearLayout layout1=new LinearLayout(activity);
		layout1.setOrientation(LinearLayout.HORIZONTAL);
		layout1.setGravity(Gravity.CENTER);
		layout1.addView(radioButton);
		layout1.addView(radioButton1);
		layout.addView(editText);
		layout.addView(seekBar);
		layout.addView(layout1);
		editText.setText(rotateTime+"");
		radioButton.setChecked(rotateDirection);
		radioButton1.setChecked(!rotateDirection);
		// The two listeners keep the buttons opposite and store rotate_cc, which is true when
		// radioButton is checked. Setting a button to a state it already has fires no callback, so
		// the pair settles after one round.
		radioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){

				@Override
				public void onCheckedChanged(CompoundButton p1, boolean p2){
					radioButton1.setChecked(!p2);
					appData.addData("plugin","rotate_cc",p2);
					rotateDirection=appData.getBooleanData("plugin","rotate_cc");
				}
			});
		radioButton1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){

				@Override
				public void onCheckedChanged(CompoundButton p1, boolean p2){
					radioButton.setChecked(!p2);
					appData.addData("plugin","rotate_cc",!p2);
					rotateDirection=appData.getBooleanData("plugin","rotate_cc");
				}
			});
		seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener(){

				@Override
				public void onProgressChanged(SeekBar p1, int p2, boolean p3){
					editText.setText(""+p2);
				}

				@Override
				public void onStartTrackingTouch(SeekBar p1){
				}

				@Override
				public void onStopTrackingTouch(SeekBar p1){
				}
			});
		AlertDialog.Builder builder=new AlertDialog.Builder(activity);
		builder.setTitle("自定义旋转");
		builder.setView(layout);
		builder.setPositiveButton("更改", new DialogInterface.OnClickListener(){

				@Override
				public void onClick(DialogInterface p1, int p2){
					// Same save rule as the page: the text must be non-empty and under 10 digits.
					if(!TextUtils.isEmpty(editText.getText())&&editText.length()<10){
						appData.addData("plugin","rotate_time",Integer.parseInt(editText.getText().toString()));
						rotateTime=appData.getIntData("plugin","rotate_time");
					}
				}
			});
		builder.show();
	}
	
	/**
	 * The checkbox stores saveAlb as soon as it changes. The path is stored only when the button
	 * is pressed and the path exists.
	 */
	private void settingCover(Activity activity){
		LinearLayout layout=new LinearLayout(activity);
		layout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER);
		final EditText editText=new EditText(activity);
		final CheckBox checkBox=new CheckBox(activity);
		editText.setHint("保存路径");
		checkBox.setText("启用封面自动保存");
		checkBox.setChecked(saveCover);
		editText.setText(savePath);
		layout.addView(editText);
		layout.addView(checkBox);
		checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){

				@Override
				public void onCheckedChanged(CompoundButton p1, boolean p2){
					appData.addData("plugin","saveAlb",p2);
					saveCover=appData.getBooleanData("plugin","saveAlb");
				}
			});
		AlertDialog.Builder builder=new AlertDialog.Builder(activity);
		builder.setTitle("封面扩展");
		builder.setView(layout);
		builder.setPositiveButton("更改", new DialogInterface.OnClickListener(){

				@Override
				public void onClick(DialogInterface p1, int p2){
					if(!TextUtils.isEmpty(editText.getText())){
						if(new File(editText.getText().toString()).exists()){
							savePath=editText.getText().toString();
							appData.addData("plugin","album_path",savePath);
						}else print("无效路径");
					}
				}
			});
		builder.show();
	}

	/**
	 * Unlike the page, this dialog also requires the path to be a directory. An empty field only
	 * shows a toast, so nothing is stored.
	 */
	private void settingDownload(Activity activity){
		LinearLayout layout=new LinearLayout(activity);
		layout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
		layout.setOrientation(LinearLayout.VERTICAL);
		final EditText editText=new EditText(activity);
		final CheckBox checkBox=new CheckBox(activity);
		editText.setHint("自定义下载路径,空为默认");
		checkBox.setText("启用自定义下载");
		checkBox.setChecked(isEnableDown);
		// The field is left empty when downPath equals the key name itself.
		if(!downPath.equals("custom_down_path"))
			editText.setText(downPath);
		checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){

				@Override
				public void onCheckedChanged(CompoundButton p1, boolean p2){
					appData.addData("plugin","custom_down",p2);
					isEnableDown=appData.getBooleanData("plugin","custom_down");
				}
			});
		layout.addView(editText);
		layout.addView(checkBox);
		AlertDialog.Builder builder=new AlertDialog.Builder(activity);
		builder.setTitle("下载设置");
		builder.setView(layout);
		builder.setPositiveButton("更改", new DialogInterface.OnClickListener(){

				@Override
				public void onClick(DialogInterface p1, int p2){
					if(!TextUtils.isEmpty(editText.getText())){
						File file=new File(editText.getText().toString());
						if(file.exists()&&file.isDirectory()){
							appData.addData("plugin","custom_down_path",file.getPath());
							downPath=appData.getStringData("plugin","custom_down_path");
						}else{
							print("没有此目录");
						}
					}else{
						print("为空则使用默认");
					}
				}
			});
		builder.show();
	}
	
	/**
	 * Shows a titled dialog whose layout has no children.
	 */
	private void settingFloating(Activity activity){
		LinearLayout layout=new LinearLayout(activity);
		layout.setOrientation(LinearLayout.VERTICAL);
		AlertDialog.Builder builder=new AlertDialog.Builder(activity);
		builder.setTitle("悬浮球");
		builder.setView(layout);
		builder.show();
	}
	
	/**
	 * The checkboxes are set before their listeners are attached, so the starting states are not
	 * written back; each later change is stored at once.
	 */
	private void settingSign(Activity activity){
		LinearLayout layout=new LinearLayout(activity);
		layout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
		layout.setOrientation(LinearLayout.VERTICAL);
		final CheckBox checkSign=new CheckBox(activity);
		final CheckBox checkSignToast=new CheckBox(activity);
		checkSign.setText("自动签到");
		checkSignToast.setText("签到提示");
		checkSign.setChecked(isSign);
		checkSignToast.setChecked(isSignToast);
		layout.addView(checkSign);
		layout.addView(checkSignToast);
		AlertDialog.Builder builder=new AlertDialog.Builder(activity);
		builder.setTitle("自动签到");
		builder.setView(layout);
		builder.show();
		checkSign.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){

				@Override
				public void onCheckedChanged(CompoundButton p1, boolean p2){
					appData.addData("plugin","sign",p2);
					isSign=appData.getBooleanData("plugin","sign");
				}
			});
		checkSignToast.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){

				@Override
				public void onCheckedChanged(CompoundButton p1, boolean p2){
					appData.addData("plugin","sign_toast",p2);
					isSignToast=appData.getBooleanData("plugin","sign_toast");
				}
			});
	}
	
	/**
	 * 备份重装
	 * @param activity
	 */
	private void settingInstall(final Activity activity) {
		// Copies the host app's own APK to the sdcard as base.apk, and the install intent points
		// at the copy.
		File apkFile=new File(context.getPackageResourcePath());
		// ModuleUtil.SDCARD is joined directly to base.apk, so it must end with a path separator.
		File sdcardFile=new File(ModuleUtil.SDCARD+"base.apk");		
		try {
			FileInputStream  inputStream = new FileInputStream (apkFile);  
			BufferedInputStream  bis = new BufferedInputStream(inputStream); 
			FileOutputStream  outputStream = new FileOutputStream (sdcardFile);  
			BufferedOutputStream  bos = new BufferedOutputStream(outputStream);  
			// Copies in 5120-byte chunks and writes only the len bytes read each time; read
			// returns -1 at end of file.
			byte [] bt = new byte[5*1024];  
			int len;  
			while((len=bis.read(bt)) != -1){  
				bos.write(bt,0,len);  
			}  
			bos.flush();  
			bis.close();  
			bos.close();
			outputStream.close();
			// The intent is sent only after the copy finishes. An I/O failure prints the stack
			// trace, and no install screen opens.
			Intent intent=new Intent();
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setAction(Intent.ACTION_VIEW);
			Uri uri=Uri.fromFile(sdcardFile);
			intent.setDataAndType(uri, "application/vnd.android.package-archive");
			// setFlags replaces what addFlags set, which leaves FLAG_ACTIVITY_NEW_TASK as the only
			// flag, as needed when starting outside a task.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			activity.startActivity(intent);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	//自动签到
	private void autoSign(TextView text) {
		// Runs on the handler's thread after the sign-in timer fires. With isSign off, nothing
		// happens; otherwise the view is clicked, and its text read afterwards decides the toast.
		if (isSign) {
			text.performClick();
			if (isSignToast) {
				print("自动签到:" + text.getText().toString());
			} else {
				if (!text.getText().toString().equals("已签到")) {
					print("自动签到:" + text.getText().toString());
				}
			}
			// The Xposed log gets the text every time isSign is on, whatever the toast setting.
			log("捕获签到:" + text.getText().toString());
		}
	}

	/**
	 * Scales dp by the display density and rounds to the nearest value by adding 0.5 before
	 * truncation: 40 dp at density 2.0 gives 80.5 → 80, and at 1.5 gives 60.5 → 60.
	 */
	public static int dip2px(Context context,float dpValue){
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * Inverse of dip2px: 61 px at density 1.5 gives 40.67 + 0.5 = 41.17 → 41.
	 */
	public static int px2dip(Context context,float pxValue){
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (pxValue / scale + 0.5f);
	}
	
	//打印
	private void print(String message){
		// Toasts use the context passed to the constructor, not the current activity.
		Toast.makeText(context,message,Toast.LENGTH_SHORT).show();
	}

	//打印记录在xposed，调试时使用
	private void log(String message){
		// Writes to the Xposed framework log.
		XposedBridge.log(message);
	}

}
