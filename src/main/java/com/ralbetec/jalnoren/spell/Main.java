/*
 * Android activity that hosts the native "game" library and a set of plugins built by reflection
 * from the class names in Const.PLUGIN_NAMES. onCreate sets up constants, frame images and the
 * launch flag before the framework's onCreate. After it, the activity is injected into the
 * platform and Lua layers, plugins are loaded, the screen is kept on and volume keys are tied to
 * the music stream. Pause, resume, activity results and finish are passed to each plugin in the
 * map's insertion order, and a failing plugin is logged and skipped. Key events other than volume
 * keys are forwarded to a Lua global handler on the GL thread.
 */
package com.ralbetec.jalnoren.spell;

import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager.LayoutParams;

import com.jalnoren.bbmodule.plugin.base.Plugin;
import com.jalnoren.bbmodule.system.jni.CallNative;
import com.jalnoren.bbmodule.system.jni.LuaCaller;
import com.jalnoren.bbmodule.system.jni.PlatformSystem;
import com.jalnoren.bbmodule.utils.ReflectUtil;
import com.jalnoren.bbmodule.utils.SharedPreUtil;
import com.ralbetec.framework.activity.FrameworkActivity;
import com.ralbetec.framework.activity.PluginFrameworkActivity;
import com.ralbetec.framework.constant.Const;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.ArrayUtils;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

public class Main extends PluginFrameworkActivity {
    private static final String TAG = Main.class.getSimpleName();
	private AudioManager audioManager;

	static {
		// Runs once, when the class is initialised, so the library is loaded before onCreate.
		System.loadLibrary("game"); //加载游戏核心库
	}

	public void onCreate(Bundle savedInstanceState) {
		// 初始化游戏常量环境变量
		Const.init(this);
		// Setup is split around super.onCreate: frame images and the launch flag are set before
		// it; injection, plugins, window flags and the volume stream come after it.
		handleCreateBefore();
		super.onCreate(savedInstanceState);
		handleCreateAfter();
	}

    public void onBtnClick(View v) {

    }

	/**
	 * @describe onCreate前需要处理的逻辑
	 */
	private void handleCreateBefore() {
		loadGameFrames();
		handleLunchFlag();

	}

	/**
	 * @describe 获取外部调用图图标启动入口的标记
	 */
	private void handleLunchFlag() {
		// Defaults to false when the intent has no "launchFlag" extra; resumeLogic reads the
		// result to choose its native call.
		Const.LUNCHGLAG = getIntent().getBooleanExtra("launchFlag", false);
	}

	/**
	 * @describe onCreate后处理的逻辑
	 */
	private void handleCreateAfter() {
		this.loadInjection();
		this.loadPlugins();
		this.configActivityFlags();
		this.configPlugins();
		this.regestManagerStreamVolum();
	}

	/**
	 * @describe 注册音量信道
	 */
	private void regestManagerStreamVolum() {
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
	}

	public void finish() {
		// The pause flag is cleared here and again in onDestroy, so it ends false whether or not
		// finish() ran. Plugins are unloaded before super.finish().
		SharedPreUtil.setValue(this, Const.GAME_IS_ON_PAUSE, false);
		unloadPlugins();
		super.finish();
	}

	protected void onDestroy() {
		SharedPreUtil.setValue(this, Const.GAME_IS_ON_PAUSE, false);
		super.onDestroy();
	}

	/**
	 * @describe 暂停游戏逻辑
	 */
	protected void pauseLogic() {
		// The stored flag is set true before native code and plugins are paused.
		SharedPreUtil.setValue(this, Const.GAME_IS_ON_PAUSE, true);
		CallNative.gamePause();
		pausePlugins();
	}

	/**
	 * @describe 继续游戏逻辑
	 */
	protected void resumeLogic() {
		SharedPreUtil.setValue(this, Const.GAME_IS_ON_PAUSE, false);
		// Within this class the flag is only written during onCreate, so every resume of an
		// activity launched with the extra takes the first branch.
		if (Const.LUNCHGLAG) {
			CallNative.setGlobalFromOtherApp();
		} else {
			CallNative.gameResume();
		}

		LinkedHashMap<String, Plugin> plugins = getPlugins();
		if (!plugins.isEmpty()) {
			for (String pluginName : plugins.keySet()) {
				try {
					// Each plugin gets its own try, so one exception is logged and the remaining
					// plugins still get resumeLogic().
					Plugin plugin = getPlugin(pluginName);
					plugin.resumeLogic();
				} catch (Exception e) {
					e.printStackTrace();
					System.err.println("[Static]Plugin resumeLogic fail! Plugin Name is ["
							+ pluginName + "]!");
				}
			}
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Plugins get resume() here, apart from resumeLogic(), which resumeLogic passes on to
		// them.
		resumePlugins();
	}


	/**
	 * @describe 处理于其他Activity通信后的返回结果
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		LinkedHashMap<String, Plugin> plugins = getPlugins();
		if (!plugins.isEmpty()) {
			for (String pluginName : plugins.keySet()) {
				try {
					Plugin plugin = getPlugin(pluginName);
					plugin.onActivityResult(requestCode, resultCode, data);
				} catch (Exception e) {
					e.printStackTrace();
					System.err.println("[Static]Plugin resume fail! Plugin Name is ["
							+ pluginName + "]!");
				}
			}
		}
	}

	public boolean onKeyUp(final int keyCode, KeyEvent event) {
		// Volume keys are left to super only, so they change the music stream set in
		// regestManagerStreamVolum. Any other key is sent as a string, e.g. KEYCODE_BACK (4) on
		// key up gives "GLOBAL_EVENT_KEY_UP4".
		if(keyCode != KeyEvent.KEYCODE_VOLUME_DOWN && keyCode != KeyEvent.KEYCODE_VOLUME_UP) {
			// The Lua call is posted to the GL thread rather than made on the UI thread; keyCode
			// is final so the Runnable can capture it.
			runOnGLThread(new Runnable() {
	            @Override
	            public void run() {
	            	Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString(
	            			"game_global_event_handler", "GLOBAL_EVENT_KEY_UP" + keyCode);
	            }
	        });
		}
		return super.onKeyUp(keyCode, event);
	}
	
	public boolean onKeyDown(final int keyCode, KeyEvent event) {
		if(keyCode != KeyEvent.KEYCODE_VOLUME_DOWN && keyCode != KeyEvent.KEYCODE_VOLUME_UP) {
			runOnGLThread(new Runnable() {
	            @Override
	            public void run() {
	            	Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString(
	            			"game_global_event_handler", "GLOBAL_EVENT_KEY_DOWN" + keyCode);
	            }
	        });
		}
		return super.onKeyDown(keyCode, event);
	}

	public boolean onKeyLongPress(int keyCode, KeyEvent event) {
		return super.onKeyLongPress(keyCode, event);
	}
	
	private void loadPlugins(){
		String[] pluginArray = Const.PLUGIN_NAMES;
		if(ArrayUtils.isNotEmpty(pluginArray)){
			// Declared outside the try so the catch can name the failing plugin.
			String pluginName = "";
			for(int i=0;i<pluginArray.length;i++){
				try {
					pluginName = pluginArray[i];
					// The name is a class name. A failed lookup, construction or cast throws, is
					// caught below, and the plugin is never added to the map.
					Plugin pluginObj = (Plugin) ReflectUtil.newInstance(pluginName);
					pluginObj.setActivity(this);
					pluginObj.setBaseResolution(Const.BASE_WIDTH, Const.BASE_HEIGHT);
					pluginObj.setScreenResolution(Const.SCREEN_WIDTH, Const.SCREEN_HEIGHT);
					pluginObj.setGameResolution(Const.GAMEVIEW_TOP_MARGIN, Const.GAMEVIEW_LEFT_MARGIN, Const.GAMEVIEW_WIDTH, Const.GAMEVIEW_HEIGHT);
					pluginObj.load();
					
					// Stored only after load() succeeds. The map keeps insertion order, so later
					// loops follow the order of Const.PLUGIN_NAMES. A repeated name replaces the
					// earlier instance, which has already been loaded.
					getPlugins().put(pluginName, pluginObj);
					
				} catch (Exception e) {
					e.printStackTrace();
					System.err.println("[Static]Plugin add fail! Plugin Name is ["
							+ pluginName + "]!");
				}
			}
		}
	}
	
	private void unloadPlugins(){
		Map<String,Plugin> plugins = getPlugins();
		if(!plugins.isEmpty()){
			// Iterates over a copy of the names, since each plugin is removed as it unloads.
			for (String pluginName : plugins.keySet().toArray(new String[0])) {
				try {
					Plugin plugin = getPlugin(pluginName);
					plugin.unload();
					// Removed only after unload() returns normally; a plugin whose unload throws
					// stays in the map.
					getPlugins().remove(pluginName);
				} catch (Exception e) {
					e.printStackTrace();
					System.err.println("[Static]Plugin unload fail! Plugin Name is ["
							+ pluginName + "]!");
				}
				
			}
		}
	}
	
	private void configPlugins(){
		Map<String,Plugin> plugins = getPlugins();
		if(!plugins.isEmpty()){
			for (String pluginName : plugins.keySet()) {
				try {
					Plugin plugin = getPlugin(pluginName);
					plugin.load();
					
				} catch (Exception e) {
					e.printStackTrace();
					System.err.println("[Static]Plugin unload fail! Plugin Name is ["
							+ pluginName + "]!");
				}
			}
		}
	}
	
	private void pausePlugins(){
		Map<String,Plugin> plugins = getPlugins();
		if(!plugins.isEmpty()){
			for (String pluginName : plugins.keySet()) {
				try {
					Plugin plugin = getPlugin(pluginName);
					plugin.pause();
					
				} catch (Exception e) {
					e.printStackTrace();
					System.err.println("[Static]Plugin pause fail! Plugin Name is ["
							+ pluginName + "]!");
				}
			}
		}
	}
	
	private void resumePlugins(){
		Map<String,Plugin> plugins = getPlugins();
		if(!plugins.isEmpty()){
			String pluginName = "";
			Set<String> keySet = plugins.keySet();
			// Key snapshot taken once; the loop bound keySet.size() matches its length while the
			// map is unchanged.
			Object[] plgArray = keySet.toArray();
			for (int i=0;i<keySet.size();i++) {
				try {
					pluginName = (String) plgArray[i];
					Plugin plugin = getPlugin(pluginName);
					plugin.resume();
					
				} catch (Exception e) {
					e.printStackTrace();
					System.err.println("[Static]Plugin resume fail! Plugin Name is ["
							+ pluginName + "]!");
				}
			}
		}
	}
	
	/**
	 * @describe 初始化平台系统并向Lua调用层注入当前Activity
	 */
	private void loadInjection() {
		PlatformSystem.init(this);
		// Static field, so Lua-side callers reach this activity without a reference of their own.
		LuaCaller.activity = this;
	}

	/**
	 * @describe 加载框架图片
	 */
	private void loadGameFrames() {
		// ASSERT marks each path as relative to the app's assets.
		setTopFrame("frame/frame_top.png", FrameworkActivity.FrameType.ASSERT); //上
		setLeftFrame("frame/frame_left.png", FrameworkActivity.FrameType.ASSERT);
		setRightFrame("frame/frame_right.png",FrameworkActivity.FrameType.ASSERT);
		setBottomFrame("frame/frame_bottom.png",FrameworkActivity.FrameType.ASSERT);
	}

	/**
	 * @describe 配置activity属性
	 */
	private void configActivityFlags() {
		// The screen stays on while this window is visible.
		getWindow().addFlags(LayoutParams.FLAG_KEEP_SCREEN_ON);
	}
	
	/**
	 * 将assets中的文件复制到指定目录
	 *
	 * @param filePath assets中的文件路径
	 * @param dir 目标目录
	 * @param fileName 目标文件名
	 */
	public static void copyAssets(String filePath, String dir, String fileName){
		File workingPath = new File(dir);
        // if this directory does not exists, make one.
        if (!workingPath.exists()) {
            // A failed mkdirs is only logged. The FileOutputStream below then throws
            // FileNotFoundException, an IOException caught by the same handler.
            if (!workingPath.mkdirs()){
                Log.e("--CopyAssets--", "cannot create directory.");
            }
        }
		InputStream inputStream = null;
		OutputStream outputStream = null;
		try {
			inputStream = getContext().getResources().getAssets().open(filePath);
			File outFile = new File(workingPath, fileName);
			// Creates or truncates the target, so an existing file is overwritten.
			outputStream = new FileOutputStream(outFile); 
			byte[] buffer = new byte[1024];
			int length;
			// read returns -1 at end of stream, which stops the loop. Data is copied in chunks of
			// up to 1024 bytes.
			while ((length = inputStream.read(buffer)) > 0) {
				outputStream.write(buffer, 0, length);
			}
		} catch (IOException ioe) {
			ioe.printStackTrace();
		} finally {
			// Each stream is closed in its own try, so a failing close of the input still lets the
			// output close.
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (outputStream != null) {
				try {
					outputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

	}
}
