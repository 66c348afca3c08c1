/*
 * Runs a startup screen that first accepts only devices whose build string contains one of a set
 * of model substrings, then plays a bundled intro video and shows an install button once it ends.
 * Tapping the button and confirming in a popup clears old APK files from an app-private folder and
 * downloads a package with FileDownloader, showing percent progress. On completion the activity
 * finishes and hands the file to the system installer through a FileProvider URI. A second path,
 * checkVersion, compares the installed version code with a server value and fetches the same file
 * from S3 through TransferUtility. The view fields bound in onCreate are read later by onResume
 * and by every download callback.
 */
package com.samsung.worldcup;

import android.Manifest;
import android.app.ActionBar;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.support.v4.content.FileProvider;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;
import com.amazonaws.mobile.client.AWSMobileClient;
import com.amazonaws.mobile.client.AWSStartupHandler;
import com.amazonaws.mobile.client.AWSStartupResult;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.amazonaws.services.s3.AmazonS3Client;
import com.google.gson.Gson;
import com.gun0912.tedpermission.TedPermission;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadSampleListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.samsung.worldcup.base.BaseActivity;
import com.samsung.worldcup.base.BaseConst;
import com.samsung.worldcup.base.dialog.CustomPopup;
import com.samsung.worldcup.base.http.Http;
import com.samsung.worldcup.base.http.HttpBaseService;
import com.samsung.worldcup.base.model.BaseModel;
import com.samsung.worldcup.base.utils.CommonUtils;
import com.samsung.worldcup.base.utils.DataShareUtils;
import com.yqritc.scalablevideoview.ScalableVideoView;

import java.io.File;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Uses mShared, mConnection, mCustomPopup, mAlertPopup and the popup helpers without declaring
 * them here, so they come from BaseActivity.
 */
public class SplashActivity extends BaseActivity {
    private int INSTALL_REQUEST_CODE = 100;
    private ScalableVideoView videoView;
    /**
     * Set on the first finger-up after the video ends; later finger-ups see it and return at once.
     */
    private boolean mTouched = false;
    private LinearLayout downloadGroup;
    private RoundCornerProgressBar roundCornerProgressBar;
    private TextView tv_progress;
    private Button btn_install;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        name = "SPLASH";
        START_ANIMATION = false;

        super.onCreate(savedInstanceState);

        // Initialization runs asynchronously and its callback only logs.
        // downloadWithTransferUtility later reads this client's configuration and credentials
        // provider.
        AWSMobileClient.getInstance().initialize(this, new AWSStartupHandler() {
            @Override
            public void onComplete(AWSStartupResult awsStartupResult) {
                CommonUtils.log("AWSMobileClient is instantiated and you are connected to AWS!");
            }
        }).execute();

        // mShared must be ready before the install button is used, because that handler reads the
        // APK URL from it.
        mShared.init(getApplicationContext());
        DataShareUtils.shared().init(getApplicationContext());
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }

        setContentView(R.layout.act_splash);

        // Joins manufacturer, model, release string and the name of the Build.VERSION_CODES field
        // at index SDK_INT, separated by spaces.
        String deviceName = Build.MANUFACTURER + " " + Build.MODEL + " " + Build.VERSION.RELEASE + " " + Build.VERSION_CODES.class.getFields()[Build.VERSION.SDK_INT].getName();
        // The check ignores case by upper-casing the name: if no listed substring occurs anywhere
        // in it, the device is rejected.
        if(!deviceName.toUpperCase().contains("SC-02K") &&
           !deviceName.toUpperCase().contains("SCV38") &&
           !deviceName.toUpperCase().contains("SM-G960F") &&
           !deviceName.toUpperCase().contains("SM-G960N") &&
           !deviceName.toUpperCase().contains("SM-G9600") &&
           !deviceName.toUpperCase().contains("SM-G9608") &&
           !deviceName.toUpperCase().contains("SM-G960W") &&
           !deviceName.toUpperCase().contains("SM-G960U") &&
           !deviceName.toUpperCase().contains("SM-G960U1") &&
           !deviceName.toUpperCase().contains("SC-03K") &&
           !deviceName.toUpperCase().contains("SCV39") &&
           !deviceName.toUpperCase().contains("SM-G965F") &&
           !deviceName.toUpperCase().contains("SM-G965N") &&
           !deviceName.toUpperCase().contains("SM-G9650") &&
           !deviceName.toUpperCase().contains("SM-G965W") &&
           !deviceName.toUpperCase().contains("SM-G965U") &&
           !deviceName.toUpperCase().contains("SM-G965U1")
        ){
            // The alert's only action closes the activity, so a rejected device never gets past
            // this screen.
            openAlertPopup(getString(R.string.text_alert_1), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            }, false);

            // Returning here leaves videoView and the other view fields null, which is why
            // onResume checks videoView for null before playing.
            return;
        }

        videoView = findViewById(R.id.videoView);
        downloadGroup = findViewById(R.id.downloadGroup);
        roundCornerProgressBar = findViewById(R.id.roundCornerProgressBar);
        tv_progress = findViewById(R.id.tv_progress);
        btn_install = findViewById(R.id.btn_install);
        // Opens a confirmation popup. Its first listener closes the activity through
        // onBackPressed, and its second switches to the progress view and starts the download.
        btn_install.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Dismisses any popup already open, so repeated taps never stack dialogs.
                    if(mCustomPopup != null)mCustomPopup.dismiss();
                    mCustomPopup = new CustomPopup(SplashActivity.this, getString(R.string.text_intro_2), getString(R.string.text_intro_3), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mCustomPopup.dismiss();
                            onBackPressed();
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mCustomPopup.dismiss();

                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Hides the description and the button and resets the progress
                                    // bar and label to 0% before the download starts reporting.
                                    TextView tv_desc = findViewById(R.id.tv_desc);
                                    tv_desc.setVisibility(View.GONE);
                                    btn_install.setVisibility(View.GONE);
                                    downloadGroup.setVisibility(View.VISIBLE);
                                    roundCornerProgressBar.setProgress(0);
                                    tv_progress.setText("0%");

                                    // Uses the URL saved under SPC_APK_URL, or the built-in
                                    // default when no value is stored.
                                    download(mShared.getPreferences(BaseConst.SPC_APK_URL, "https://files.example/emoji/ar_emoji_football_edition.apk"));
                                }
                            });
                        }
                    }, getString(R.string.text_com_2), getString(R.string.text_com_3));
                    mCustomPopup.setCancelable(true);
                    // The popup is shown only while the activity is not finishing, so no dialog is
                    // attached to a window that is going away.
                    if (getApplicationContext() != null && !isFinishing()) {
                        mCustomPopup.show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Starting state: the description is visible, and the install button and progress group
        // stay hidden until the intro video has finished.
        TextView tv_desc = findViewById(R.id.tv_desc);
        tv_desc.setVisibility(View.VISIBLE);
        btn_install.setVisibility(View.GONE);
        downloadGroup.setVisibility(View.GONE);

        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        builder.detectFileUriExposure();

        fullscreenMode();

        // Requests storage read and write permissions; the result goes to permissionlistener, and
        // the denial message comes from text_alert_7.
        TedPermission.with(this)
                .setPermissionListener(permissionlistener)
                .setDeniedMessage(getString(R.string.text_alert_7))
                .setPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .check();
    }

    /**
     * The immersive flags exist only from KitKat (API 19), so older devices keep the normal system
     * bars.
     */
    private void fullscreenMode(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            View decorView = getWindow().getDecorView();
            // Set the content to appear under the system bars so that the
            // content doesn't resize when the system bars hide and show.
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    // Hide the nav bar and status bar
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    // Keep the bars hidden until the user swipes them back in.
                    | View.SYSTEM_UI_FLAG_IMMERSIVE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Null when the device check in onCreate returned early, and then nothing plays.
        if(videoView != null){
            try {
                // Builds an android.resource URI for the raw intro clip. The source is set on
                // every resume, so the video plays again each time the activity returns to the
                // foreground.
                Uri video = Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.intro);
                videoView.setDataSource(getApplicationContext(), video);
                // Playback starts only from the prepared callback, because the player cannot start
                // before asynchronous preparation ends.
                videoView.prepareAsync(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        videoView.start();
                    }
                });
                // After the clip ends, a touch listener is fitted and, one second later, the
                // player is released and the install button replaces the description.
                videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        videoView.setOnTouchListener(new View.OnTouchListener() {
                            @Override
                            public boolean onTouch(View v, MotionEvent event) {
                                // Only finger-up events are checked; after the first one, mTouched
                                // makes each later finger-up return straight away.
                                if (MotionEvent.ACTION_UP == event.getAction()) {
                                    if(mTouched)return true;

                                    mTouched = true;
                                    Handler mHandler = new Handler();
                                    mHandler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                        }
                                    }, 1000);
                                }
                                // Every touch is consumed, including down and move events, so none
                                // reach other handlers once the clip has ended.
                                return true;
                            }
                        });

                        Handler mHandler = new Handler();
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // If release or the view updates throw, the exception is
                                // swallowed, and any step after the failing one is skipped, so the
                                // install button can stay hidden.
                                try {
                                    videoView.release();

                                    TextView tv_desc = findViewById(R.id.tv_desc);
                                    tv_desc.setVisibility(View.GONE);
                                    btn_install.setVisibility(View.VISIBLE);
                                } catch (Exception e) {
                                }
                            }
                        }, 1000);
                    }
                });

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back always closes this screen; several popup actions in this class also go through here
        // to exit.
        finish();
    }

    /**
     * With no connection, shows an alert whose action leaves the screen. Otherwise it sends a GET
     * version request and chooses how to fetch the package from the reply.
     */
    private void checkVersion(){
        if (!mConnection.isConnectingToInternet()) {
            openAlertPopup(getString(R.string.text_alert_3), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        } else {
            try {
                Http.init(HttpBaseService.TYPE.GET).appVersion("").enqueue(new Callback<BaseModel>() {
                    @Override
                    public void onResponse(Call<BaseModel> call, final Response<BaseModel> response) {
                        try{
                            // Parses the response message text as JSON into BaseModel, and
                            // result.code is the server version code compared below.
                            BaseModel baseModel = new Gson().fromJson(response.message(), BaseModel.class);
                            CommonUtils.log("----->" + baseModel.result.code);

                            int appVersionCode = CommonUtils.getAppVersionCode(getApplicationContext());
                            // Example: installed code 7 and server code 5 go straight to the
                            // download; installed 5 against server 7 shows a popup where one
                            // button finishes and the other still downloads.
                            if(appVersionCode >= baseModel.result.code){
                                downloadWithTransferUtility();
                            }else{
                                openPopup("", getString(R.string.text_alert_4), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        mCustomPopup.dismiss();
                                        finish();
                                    }
                                }, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        mCustomPopup.dismiss();

                                        downloadWithTransferUtility();
                                    }
                                }, getString(R.string.text_com_2), getString(R.string.text_com_4), false);
                            }

                        }catch (Exception e){
                            // A parse error or null field is only logged, and the screen stays as
                            // it was.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseModel> call, Throwable t) {
                        t.printStackTrace();

                        // Shows the alert with a null listener, so here the code supplies no exit
                        // action.
                        openAlertPopup(getString(R.string.text_alert_4), null);
                    }
                });

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Applies the same immersive flags as fullscreenMode but without its API-level check.
     */
    private void hideSystemUI() {
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                // Hide the nav bar and status bar
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                // Keep the bars hidden until the user swipes them back in.
                | View.SYSTEM_UI_FLAG_IMMERSIVE);
    }

    /**
     * Holds the id returned by start(), so the progress callback can clear this task if the
     * activity is finishing.
     */
    private int mDownloadId;
    /**
     * Fails with an exit alert when offline. Otherwise it wipes earlier packages from the private
     * folder, downloads url to a fixed file name there, and installs it when done.
     */
    private void download(final String url) {
        if (!mConnection.isConnectingToInternet()) {
            openAlertPopup(getString(R.string.text_alert_2), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            }, false);
        } else {
            // The "emoji" folder lives under getFilesDir, which is private to the app; mkdir
            // creates only this last folder level.
            final String path = getFilesDir().getAbsolutePath();
            File file = new File(path, "emoji");
            if (!file.exists()) {
                file.mkdir();
            }
            CommonUtils.log(file.getAbsolutePath() + "/ar_emoji_football_edition.apk");
            String[] filelist = getFileList(file.getAbsolutePath());
            // A null list, for example when the folder could not be made, ends the method with no
            // download and no message, while the progress view stays at 0%.
            if(filelist == null)return;

            for(int i = 0 ; i < filelist.length ; i ++){
                CommonUtils.log("-----> " + filelist[i]);

                String filename = filelist[i];
                // The match ignores case and checks for the text anywhere in the name, so
                // "Old.APK" and "x.apk.tmp" are both deleted before the new file is written.
                if(filename.toLowerCase().contains(".apk")){
                    new File(file.getAbsolutePath() + "/" + filename).delete();
                }
            }

            final String savePath = file.getAbsolutePath() + "/ar_emoji_football_edition.apk";
            // setPath with false marks savePath as a file, not a folder. Progress is reported up
            // to 300 times with speed updated at most every 400 ms, and start() returns the task
            // id.
            mDownloadId = FileDownloader.getImpl().create(url).setPath(savePath, false).setCallbackProgressTimes(300).setMinIntervalUpdateSpeed(400).setTag("EMOJI-00001").setListener(new FileDownloadSampleListener() {
                @Override
                protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                    super.pending(task, soFarBytes, totalBytes);
                }

                @Override
                protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                    super.progress(task, soFarBytes, totalBytes);
                    CommonUtils.log(soFarBytes + "/" + totalBytes);

                    // Once the activity is finishing, the task is cleared by id and url, and no
                    // views are touched.
                    if(isFinishing()){
                        FileDownloader.getImpl().clear(mDownloadId, url);
                        return;
                    }

                    // With no content length the total is unknown, and the last percent stays shown.
                    if(totalBytes > 0){
                        // The float cast prevents integer division, so 1,500,000 of 6,000,000
                        // bytes gives 0.25 × 100 = 25 rather than 0.
                        final int percentDone = (int)((float)soFarBytes/totalBytes*100);
                        roundCornerProgressBar.setProgress(percentDone);
                        tv_progress.setText(percentDone + "%");
                    }

                    // Hides the button again if the intro-completion timer made it visible while
                    // the download was already running.
                    if(btn_install.getVisibility() == View.VISIBLE){
                        TextView tv_desc = findViewById(R.id.tv_desc);
                        tv_desc.setVisibility(View.GONE);
                        btn_install.setVisibility(View.GONE);
                    }
                }

                @Override
                protected void error(BaseDownloadTask task, Throwable e) {
                    super.error(task, e);
                    CommonUtils.log("- error -");

                    // The alert is opened on the UI thread. Its action dismisses it and exits
                    // through onBackPressed.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            openAlertPopup(getString(R.string.text_alert_3), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    mAlertPopup.dismiss();
                                    onBackPressed();
                                }
                            }, false);
                        }
                    });
                }

                @Override
                protected void connected(BaseDownloadTask task, String etag, boolean isContinue, int soFarBytes, int totalBytes) {
                    super.connected(task, etag, isContinue, soFarBytes, totalBytes);
                    CommonUtils.log("- connected -");

                    // Same hiding as in progress, done as soon as the server connection is made.
                    if(btn_install.getVisibility() == View.VISIBLE){
                        TextView tv_desc = findViewById(R.id.tv_desc);
                        tv_desc.setVisibility(View.GONE);
                        btn_install.setVisibility(View.GONE);
                    }
                }

                @Override
                protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                    super.paused(task, soFarBytes, totalBytes);
                    CommonUtils.log("- paused -");
                }

                @Override
                protected void completed(BaseDownloadTask task) {
                    super.completed(task);
                    CommonUtils.log("- completed -");

                    // Sets the label to 100%, then finishes this screen and opens the installer on
                    // the saved file.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            tv_progress.setText("100%");

                            try {
                                CommonUtils.log("size: " + new File(savePath).length());

                                finish();
                                // finish() only marks the activity for closing, so startActivity
                                // below still runs. FLAG_ACTIVITY_NEW_TASK gives the installer its
                                // own task.
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                intent.setDataAndType(FileProvider.getUriForFile(SplashActivity.this, getString(R.string.content_file_provider_authority), new File(savePath)), "application/vnd.android.package-archive");
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                startActivity(intent);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }

                @Override
                protected void warn(BaseDownloadTask task) {
                    super.warn(task);
                }
            }).start();
        }
    }

    /**
     * Returns null when the path is not a folder. File.list() can also return null when the folder
     * cannot be read.
     */
    private String[] getFileList(String path){
        File directory = new File(path);
        if (!directory.isDirectory()){
            return null;
        }
        return directory.list();
    }


    /**
     * Uses the same folder cleanup and target file as download, but fetches an S3 object through
     * TransferUtility. Unlike download, it does not check the connection first.
     */
    private void downloadWithTransferUtility() {

        final String path = getFilesDir().getAbsolutePath();
        File file = new File(path, "emoji");
        if (!file.exists()) {
            file.mkdir();
        }

        CommonUtils.log(file.getAbsolutePath() + "/ar_emoji_football_edition.apk");
        String[] filelist = getFileList(file.getAbsolutePath());
        if(filelist == null)return;

        for(int i = 0 ; i < filelist.length ; i ++){
            String filename = filelist[i];
            if(filename.toLowerCase().contains(".apk")){
                new File(file.getAbsolutePath() + "/" + filename).delete();
            }
        }

        // The builder takes its configuration and credentials from AWSMobileClient, which relies
        // on the initialize call made in onCreate.
        TransferUtility transferUtility =
                TransferUtility.builder()
                        .context(getApplicationContext())
                        .awsConfiguration(AWSMobileClient.getInstance().getConfiguration())
                        .s3Client(new AmazonS3Client(AWSMobileClient.getInstance().getCredentialsProvider()))
                        .build();

        final String savePath = file.getAbsolutePath() + "/ar_emoji_football_edition.apk";
        // Fetches the object at this key in the bucket set in the AWS configuration and writes it
        // to savePath.
        TransferObserver downloadObserver =
                transferUtility.download(
                        "private/emoji/ar_emoji_football_edition.apk",
                        new File(savePath));

        // Attach a listener to the observer to get state update and progress notifications
        downloadObserver.setTransferListener(new TransferListener() {

            @Override
            public void onStateChanged(int id, TransferState state) {
                CommonUtils.log("-onStateChanged-" + state.toString());
                // Only COMPLETED starts the install; every other state is only logged.
                if (TransferState.COMPLETED == state) {
                    CommonUtils.log("ID: " + id);

                    // Same finish-then-install sequence as the FileDownloader completion, with the
                    // same content URI and flags.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            tv_progress.setText("100%");

                            try {
                                CommonUtils.log("size: " + new File(savePath).length());

                                finish();
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                intent.setDataAndType(FileProvider.getUriForFile(SplashActivity.this, getString(R.string.content_file_provider_authority), new File(savePath)), "application/vnd.android.package-archive");
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                startActivity(intent);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            }

            @Override
            public void onProgressChanged(int id, long bytesCurrent, long bytesTotal) {
                // The float cast avoids integer division: 2,048 of 8,192 bytes gives 0.25 × 100 =
                // 25. The view update is then posted to the UI thread.
                final int percentDone = (int)( (float)bytesCurrent/ bytesTotal * 100.0F);

                CommonUtils.log("ID:" + id + "   bytesCurrent: " + bytesCurrent
                        + "   bytesTotal: " + bytesTotal + " " + percentDone + "%");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        roundCornerProgressBar.setProgress(percentDone);
                        tv_progress.setText(percentDone + "%");
                    }
                });
            }

            @Override
            public void onError(int id, Exception ex) {
                // Errors are only logged, so the progress view stays at its last percent with no
                // message to the user.
                ex.printStackTrace();

                CommonUtils.log("-onError-");
            }

        });

        // Log the transfer details and read its current state.
        CommonUtils.log(downloadObserver.getBucket());
        // Logs the object key, local file path and transfer id for tracing, then reads the current
        // state.
        CommonUtils.log(downloadObserver.getKey());
        CommonUtils.log(downloadObserver.getAbsoluteFilePath());
        CommonUtils.log(downloadObserver.getId());
        downloadObserver.getState();
    }

}
