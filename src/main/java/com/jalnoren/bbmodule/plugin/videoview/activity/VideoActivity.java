/*
 * Plays one video full screen and reports how playback ended to the activity that started it.
 * getContentView builds a FrameLayout holding a FullScreenVideoView, and the button and overlay
 * helpers add children to that same layout. On a resume with no saved position, onResume chooses
 * the source from PluginVideoView.videoPath, attaches listeners and starts playback; on later
 * resumes it seeks to the position onPause saved. The close button, back, error and completion
 * paths stop playback, set videoView to null and finish with RESULT_OK and a "result" extra of
 * PLAY_CANCEL, PLAY_ERROR or PLAY_SUCCESS. The OK key toggles pause and shows a centered pause
 * overlay.
 */
package com.jalnoren.bbmodule.plugin.videoview.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.MediaController;

import com.jalnoren.bbmodule.plugin.videoview.PluginVideoView;
import com.jalnoren.bbmodule.plugin.videoview.R;
import com.jalnoren.bbmodule.utils.BitmapUtil;
import com.jalnoren.bbmodule.utils.SDCardUtil;
import com.jalnoren.bbmodule.utils.frameworkutils.ReflectFrameworkConstUtil;
import com.jalnoren.common.wiget.FullScreenVideoView;

public class VideoActivity extends BBThirdFrameworkActivity {

    /**
     * Reference height that bitmap sizes are scaled against: a size is multiplied by the screen
     * height and divided by 640.
     */
    private static int BASE_WIDTH = 960;
    private static int BASE_HEIGHT = 640;

    private ProgressDialog pDialog;
    private FullScreenVideoView videoView;
    private FrameLayout videoRootView;
    private Button pauseBtn;
    private ImageView grayImageView;

    private boolean videoIsPause = false;
    /**
     * Filled from the framework's "TV" constant each time the OK key pauses; when true, the gray
     * layer is skipped.
     */
    private boolean videoIsTVUsed = false;

    /**
     * Playback position in milliseconds saved by onPause; 0 means the next resume sets up the
     * source from scratch.
     */
    private int videomsc;

    /**
     * Shows a non-cancelable spinner only when the controller bar flag is set; otherwise pDialog
     * is left as it was.
     */
    private void addProgressDialog() {
        if (PluginVideoView.showControllerBarFlag) {
            pDialog = new ProgressDialog(this);
            pDialog.setTitle("");
            pDialog.setMessage("");
            pDialog.setCancelable(false);
            pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            pDialog.setIndeterminate(false);
            pDialog.show();
        }
    }

    private void addBackBtn() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int dmHeightPx = dm.heightPixels;
        //设置返回按钮的图片(长和宽都别屏幕大小做了等比例适配)
        Bitmap bitmap = BitmapUtil.getBitmapFromResId(VideoActivity.this, R.drawable.btnback);
        int widthPx = bitmap.getWidth();
        int heightPx = bitmap.getHeight();
        // Halves the bitmap size, then scales by screen height over BASE_HEIGHT with integer
        // division: a bitmap 120 wide and 80 high on a 1080 px tall screen gives 40*1080/640 = 67
        // high and 60*1080/640 = 101 wide.
        int finalHeightPx = heightPx / 2 * dmHeightPx / BASE_HEIGHT;
        int finalWidthPx = widthPx / 2 * dmHeightPx / BASE_HEIGHT;
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(finalWidthPx, finalHeightPx);
        // Margins are a tenth of the button's size, so in the example above the button sits 6 px
        // from the top and 10 px from the left.
        params.topMargin = finalHeightPx / 10;
        params.leftMargin = finalWidthPx / 10;
        Button backbtn = new Button(VideoActivity.this);
        backbtn.setLayoutParams(params);
        backbtn.setBackgroundResource(R.drawable.btnback);
        backbtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Stops and drops the player before finishing, so onPause and onDestroy find
                // videoView null and skip their own handling.
                if (videoView != null) {
                    videoView.clearFocus();
                    videoView.clearAnimation();
                    videoView.stopPlayback();
                    videoView = null;
                    videomsc = 0;
                }
                Intent inten = new Intent();
                //返回播放选择取消
                inten.putExtra("result",PluginVideoView.PLAY_CANCEL);
                setResult(RESULT_OK,inten);
                finish();
                overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
            }

        });
        videoRootView.addView(backbtn);
    }

    private void addPauseBtn() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int dmWidthPx = dm.widthPixels;
        int dmHeightPx = dm.heightPixels;
        Bitmap bitmap = BitmapUtil.getBitmapFromResId(VideoActivity.this, R.drawable.btnpause);
        int widthPx = bitmap.getWidth();
        int heightPx = bitmap.getHeight();
        //重新按比例计算视频按钮的长宽
        int finalHeightPx = heightPx * dmHeightPx / BASE_HEIGHT;
        int finalWidthPx = widthPx * dmHeightPx / BASE_HEIGHT;
        //TV版本不使用灰色半透明层
        if (!videoIsTVUsed) {
            FrameLayout.LayoutParams params1 = new FrameLayout.LayoutParams(finalWidthPx, finalHeightPx);
            // Centers the view: in the example above, top is 540-84 = 456 and left is 960-84 =
            // 876.
            params1.topMargin = dmHeightPx / 2 - finalHeightPx / 2;
            params1.leftMargin = dmWidthPx / 2 - finalWidthPx / 2;
            grayImageView = new ImageView(VideoActivity.this);
            grayImageView.setLayoutParams(params1);
            // Added before the button, so it sits beneath it at the same bounds.
            videoRootView.addView(grayImageView);
        }
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(finalWidthPx, finalHeightPx);
        params.topMargin = dmHeightPx / 2 - finalHeightPx / 2;
        params.leftMargin = dmWidthPx / 2 - finalWidthPx / 2;
        pauseBtn = new Button(VideoActivity.this);
        pauseBtn.setLayoutParams(params);
        pauseBtn.setBackgroundResource(R.drawable.btnplay);
        videoRootView.addView(pauseBtn);
    }


    @Override
    protected void onResume() {
        if (videoView != null) {
            // A saved position means the source and listeners were set on an earlier resume, so
            // this only seeks, and restarts unless the user paused with the OK key.
            if (videomsc > 0) {
                videoView.seekTo(videomsc);
                if (!videoIsPause) {
                    videoView.start();
                }
            } else {
                boolean ret = false;
                String videoPath = PluginVideoView.videoPath;
                // A value containing "/" is treated as a file path; any other value is looked up
                // as a raw resource name. A null path takes the file path branch, which sets no
                // source.
                int slashIndex = videoPath != null ? videoPath.indexOf("/") : 0;
                if (slashIndex >= 0) {
                    ret = false;
                    // A file source is used only when the path is non-empty,
                    // SDCardUtil.checkSDCARD passes and the file exists; otherwise no source is
                    // set, but listeners are still attached and start is still called.
                    if (videoPath != null && !"".equals(videoPath)) {
                        if (SDCardUtil.checkSDCARD()){
                            if (SDCardUtil.checkFileExist(videoPath)){
                                ret = true;
                            }else {
                                ret = false;
                            }
                        }
                    }
                    if (ret) {
                        videoView.setVideoPath(videoPath);
                    }
                } else {
                    String uriString = "android.resource://" + this.getPackageName() + "/" + this.getResources().getIdentifier(videoPath, "raw", this.getPackageName());
                    int id = this.getResources().getIdentifier(videoPath, "raw", this.getPackageName());
                    if (id != 0) {
                        videoView.setVideoURI(Uri.parse(uriString));
                    } else {
                        Log.e("id", "id=================" + Integer.toString(id));
                    }
                }
                // The same flag that shows the spinner also adds the system playback controls.
                if (PluginVideoView.showControllerBarFlag) {
                    videoView.setMediaController(new MediaController(VideoActivity.this));
                }
                if (PluginVideoView.showButtonCloseFlag) {
                    addBackBtn();
                }
                videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                    }
                });
                videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                    @Override
                    public boolean onError(MediaPlayer mp, int what, int extra) {
                        // Same teardown as the close button; the null check matters because
                        // another exit path may already have cleared videoView.
                        if (videoView != null) {
                            videoView.clearFocus();
                            videoView.clearAnimation();
                            videoView.stopPlayback();
                            videoView = null;
                            videomsc = 0;
                        }

                        Intent inten = new Intent();
                        inten.putExtra("result",PluginVideoView.PLAY_ERROR);
                        setResult(RESULT_OK,inten);
                        finish();
                        overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);

                        // Handled here, so the view shows no error dialog of its own.
                        return true;
                    }
                });
                videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        if (videoView != null) {
                            videoView.clearFocus();
                            videoView.clearAnimation();
                            videoView.stopPlayback();
                            videoView = null;
                            videomsc = 0;
                        }
                        // Set again outside the check, so the position is reset even when
                        // videoView was already null.
                        videomsc = 0;
                        Intent inten = new Intent();
                        inten.putExtra("result",PluginVideoView.PLAY_SUCCESS);
                        setResult(RESULT_OK,inten);
                        finish();
                        overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
                    }
                });
                videoView.clearAnimation();
                videoView.start();
                // The spinner from handlerBefore is closed once start has been called, not when
                // the video is prepared.
                if (pDialog != null) pDialog.cancel();
            }
        } else {
            videoView.resume();
        }

        super.onResume();
    }

    @Override
    protected void onPause() {
        // Saved before pausing so the next onResume can seek back; a value above 0 also keeps
        // onResume from setting the source again.
        if (videoView != null) videomsc = videoView.getCurrentPosition();
        // Skipped when the user already paused with the OK key, since the player is not running
        // then.
        if (!videoIsPause && videoView != null) videoView.pause();


        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Usually videoView is already null because an exit handler ran first; this covers the
        // activity being destroyed in other ways.
        if (videoView != null) {
            videoView.clearFocus();
            videoView.clearAnimation();
            videoView.stopPlayback();
            videoView = null;
            videomsc = 0;
        }
        // The spinner that onBackPressed shows is still up while the activity finishes.
        if (pDialog != null) pDialog.dismiss();

        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Reports PLAY_CANCEL after stopping playback; the spinner appears only when the
        // controller bar flag is set.
        addProgressDialog();
        if (videoView != null) {
            videoView.clearFocus();
            videoView.clearAnimation();
            videoView.stopPlayback();
            videoView = null;
            videomsc = 0;
        }

        Intent inten = new Intent();
        //返回播放选择取消
        inten.putExtra("result",PluginVideoView.PLAY_CANCEL);
        setResult(RESULT_OK,inten);
        finish();
        overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
    }

    /**
     * OK key code: DPAD_CENTER by default, ENTER for the two brand strings checked.
     */
    private int TV_OK_KEY(){
        int TV_OK_KEY = KeyEvent.KEYCODE_DPAD_CENTER;
        if (android.os.Build.BRAND.equals("Xiaomi") || android.os.Build.BRAND.equals("MI")){
            TV_OK_KEY = KeyEvent.KEYCODE_ENTER;
        }

        return TV_OK_KEY;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
            System.out.println("KEYCODE_DPAD_UP");
        } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
            System.out.println("KEYCODE_DPAD_DOWN");
        } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
            // left and right keys are ignored
        } else if (event.getKeyCode() == KeyEvent.KEYCODE_BUTTON_SELECT) {
            System.out.println("KEYCODE_BUTTON_SELECT");
        } else if (event.getKeyCode() == KeyEvent.KEYCODE_BUTTON_START) {
            System.out.println("KEYCODE_BUTTON_START");
        } else if (event.getKeyCode() == TV_OK_KEY()) {
            // Toggles playback: pausing adds the overlay when the controller bar flag or the TV
            // constant is set, and resuming removes the gray layer (unless on TV) and the pause
            // button.
            if (videoView != null) {
                if (videoView.isPlaying()) {
                    videoView.pause();
                    videoIsPause = true;
                    //告知App是否为TV版本
                    videoIsTVUsed = ReflectFrameworkConstUtil.getStaticPropertyB_S("TV");
                    if (PluginVideoView.showControllerBarFlag || videoIsTVUsed) {
                        addPauseBtn();
                    }
                } else {
                    videoView.start();
                    videoIsPause = false;
                    if (pauseBtn != null) {
                        pauseBtn.setBackgroundResource(R.drawable.btnplay);
                    }
                    if (!videoIsTVUsed) {
                        videoRootView.removeView(grayImageView);
                        grayImageView = null;
                    }
                    videoRootView.removeView(pauseBtn);
                    pauseBtn = null;
                }
            }
        } else if (event.getKeyCode() == KeyEvent.KEYCODE_MENU) {
            System.out.println("KEYCODE_MENU");
        } else if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            System.out.println("KEYCODE_BACK");
            // Back is handled on key release here and takes the same cancel path as onBackPressed.
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void handlerBefore() {
        // The spinner is shown only when the controller bar flag is set; onResume cancels it after
        // starting playback.
        addProgressDialog();
    }

    private void configActivityFlags() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    public void handlerAfter() {
        configActivityFlags();
    }

    @Override
    public View getContentView(FrameLayout.LayoutParams params) {

        // Root layout that addBackBtn and addPauseBtn add to, so it must exist before either runs.
        videoRootView = new FrameLayout(this);
        videoRootView.setLayoutParams(params);

        videoView = new FullScreenVideoView(this);
        ViewGroup.LayoutParams framelayout_params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        videoView.setLayoutParams(framelayout_params);
        // Added first, so buttons added later are drawn above the video.
        videoRootView.addView(videoView);
        return videoRootView;
    }
}
