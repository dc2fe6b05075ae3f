/*
 * Drives a Wi-Fi toy car from one screen: it starts the video stream through HnDevice, sends
 * control packets over UDP, and offers photo, recording, gallery, language and tilt-control
 * buttons. A 60 ms timer runs between onResume and onPause. On each tick it hops to the main
 * thread, copies the two rocker views' offsets into the CarProtocol's gas and direction bytes, and
 * sends its data while the on/off switch is on. In tilt mode the orientation sensor listener
 * writes into those same rocker offsets, so the send path stays the same. Recording runs a
 * one-second counter in the static recordTimeCount, which also decides whether a stop tap is
 * accepted. Photo and recording taps are refused unless the SSID matches one of HnDevice's Wi-Fi
 * name prefixes.
 */
package com.privavio.fyd.hscar;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.hsn.hn_photovideo_ftp.base.PhotoVideoChooseActivity;
import com.hsn.hn_photovideo_ftp.data.AppData;
import com.hsn.hn_photovideo_ftp.utils.UIUtils;
import com.privavio.fyd.hscar.models.CarProtocol;
import com.privavio.fyd.hscar.units.UDPManager;
import com.privavio.fyd.hscar.views.RockerBtnView;
import com.privavio.hnmjpeg.Listener.HNMjpegListener;
import com.privavio.hnmjpeg.device.HnDevice;
import com.privavio.hnmjpeg.opengl.hsn.HsnGLSurfaceView;

import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class MainActivity extends BaseActivity implements View.OnClickListener {
    public static float scale = 1.0f;
    /**
     * True while English is active; the language button flips it and passes the matching Locale to
     * setLanguage.
     */
    boolean isen = false;
    /**
     * True while tilt control is on; onResume re-registers the sensor listener only when this is
     * set.
     */
    boolean isgravity = false;
    /**
     * Starts true. When false, the rockers are hidden and sendData sends nothing, while the send
     * timer keeps ticking.
     */
    boolean ison = true;
    ImageButton mGravitybtn;
    ImageButton mPhotobtn;
    ImageButton mRecordbtn;
    ImageButton mLanbtn;
    ImageButton mImageBtnback;
    ImageButton mFolderbtn;
    Button mOnOffbtn;
    RockerBtnView mLeftRockerBtn;
    RockerBtnView mRightRockerBtn;
    /**
     * One packet model reused for every send; its gas and direction fields are overwritten on each
     * 60 ms tick before Getdata builds the bytes.
     */
    CarProtocol mCarprotocol = new CarProtocol();
    /**
     * Starts false; a tap flips it, so true means a recording has been started.
     */
    boolean isrecord;
    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    /**
     * All four are requested together, but verifyStoragePermissions checks only the write
     * permission to decide whether to ask.
     */
    private static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.RECORD_AUDIO
    };
    /**
     * Both handlers are created with the activity on the main thread, so runnables posted to them
     * from Timer threads run where views may be touched.
     */
    Handler mHandler = new Handler();
    Handler mHandler2 = new Handler();
    public Timer mSendTimer;
    public Timer mCountTimeTask;
    private TextView mRecordFlag;
    private TextView mCountdown;
    private TextView mShowTime;
    private ImageView iv_photo;
    TextView connectext;
    private HnDevice hnDevice;
    private HNListener hnListener;
    private Button tv_media;

    private SensorManager mSensorManager;
    Sensor mOrientation;
    MySensorEventListener mySensorEventListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        mPhotobtn = findViewById(R.id.main_pictrue);
        mRecordbtn = findViewById(R.id.main_vodie);
        iv_photo = findViewById(R.id.iv_photo);
        tv_media = findViewById(R.id.tv_media);
        mGravitybtn = findViewById(R.id.girty);
        mLanbtn = findViewById(R.id.lang_btn);
        mLeftRockerBtn = findViewById(R.id.m_leftrockerbutton);
        mRightRockerBtn = findViewById(R.id.m_rightrockerbutton);
        mRecordFlag = findViewById(R.id.record_flag);
        mCountdown = findViewById(R.id.countdown);
        mShowTime = findViewById(R.id.show_datetime);

        mShowTime.setVisibility(View.INVISIBLE);
        mFolderbtn = findViewById(R.id.flord);
        mOnOffbtn = findViewById(R.id.main_on);
        connectext = findViewById(R.id.connecttext);

        tv_media.setOnClickListener(this);
        hnListener = new HNListener();
        // The device is set up before start(...), which receives a new GL surface and hnListener;
        // the "bufferNum" extra defaults to 0 when the starting intent lacks it.
        hnDevice = new HnDevice(this);
        hnDevice.startJLVideo(2);
        hnDevice.setBufferNum(getIntent().getIntExtra("bufferNum", 0));
        hnDevice.setSurfaceBg(getResources(), R.mipmap.aibg);
        hnDevice.setTEXT(null, null, iv_photo);
        hnDevice.start(new HsnGLSurfaceView(this), hnListener);
        hnDevice.setSaveMediaPath(AppData.Path_Photo_Video_Save);

        // isMjpeg is read only after start(...) and picks the UDP port; setPort is called before
        // initUDP.
        if(hnDevice.isMjpeg) {
            UDPManager.getUdpManager().setPort(5013);
        }else {
            UDPManager.getUdpManager().setPort(5068);
        }
        UDPManager.getUdpManager().initUDP(this);
        verifyStoragePermissions(this);

        // The connection hint is decided only here: if the SSID has no car prefix, connectext
        // fades between full and 30% opacity every 300 ms, back and forth without end.
        if (!isCarWifi()) {
            Animation animation = new AlphaAnimation(1, 0.3f);
            animation.setDuration(300);
            animation.setRepeatMode(Animation.REVERSE);
            animation.setRepeatCount(Animation.INFINITE);
            connectext.setVisibility(View.VISIBLE);
            connectext.startAnimation(animation);
        } else {
            connectext.clearAnimation();
            connectext.setVisibility(View.GONE);
        }

        Locale locale = getResources().getConfiguration().locale;
        // Any language code containing "en" selects English; every other language, for example
        // "fr", falls back to Chinese. The button then shows the icon of the other language.
        if (locale.getLanguage().contains("en")) {

            setLanguage(Locale.ENGLISH);
            isen = true;
            mLanbtn.setBackground(getResources().getDrawable(R.drawable.jc_lang_ch));
        } else {
            setLanguage(Locale.CHINESE);
            isen = false;
            mLanbtn.setBackground(getResources().getDrawable(R.drawable.jc_lang_btn));
        }

        mGravitybtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isgravity = !isgravity;
                if (isgravity) {
                    // Entering tilt mode disables touch on both rockers, so only the sensor
                    // listener moves their offsets.
                    mSensorManager.registerListener(mySensorEventListener, mOrientation,
                            SensorManager.SENSOR_DELAY_GAME);
                    mLeftRockerBtn.setEnabled(false);
                    mRightRockerBtn.setEnabled(false);
                    mGravitybtn.setBackgroundResource(R.mipmap.jc_givity_btn1);
                } else {
                    mLeftRockerBtn.setEnabled(true);
                    mRightRockerBtn.setEnabled(true);
                    mSensorManager.unregisterListener(mySensorEventListener);

                    // The four offsets are reset to 0 after 300 ms. Until then the 60 ms timer
                    // keeps sending whatever tilt value was last written.
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mLeftRockerBtn.setmOffsetx(0);
                            mLeftRockerBtn.setmOffsety(0);
                            mRightRockerBtn.setmOffsetx(0);
                            mRightRockerBtn.setmOffsety(0);
                        }
                    }, 300);
                    mGravitybtn.setBackgroundResource(R.mipmap.jc_givity_btn2);
                }
            }
        });
        mLanbtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                isen = !isen;
                if (isen) {
                    setLanguage(Locale.ENGLISH);
                    mLanbtn.setBackground(getResources().getDrawable(R.drawable.jc_lang_ch));
                } else {
                    setLanguage(Locale.CHINESE);
                    mLanbtn.setBackground(getResources().getDrawable(R.drawable.jc_lang_btn));
                }

            }
        });

        mPhotobtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Photo and recording both require the car's Wi-Fi; the SSID is checked again on
                // every tap.
                if (!isCarWifi()) {
                    showToast(getResources().getString(R.string.wifiplease));
                } else {
                    // The shutter sound plays here on the tap, and takePhotoSuccssed plays it
                    // again when the device reports the photo.
                    hnDevice.talkPhoto(true);
                    showToast(getResources().getString(R.string.takephoto));
                    UIUtils.shootSound(MainActivity.this);
                }
            }
        });
        mRecordbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!isCarWifi()) {
                    showToast(getResources().getString(R.string.wifiplease));
                } else {
                    // isrecord is flipped first, and the branches below act on its new value, so
                    // true here means a start request.
                    isrecord = !isrecord;
                    if (isrecord) {
                        mRecordbtn.setBackgroundResource(R.mipmap.jc_recordbtn1);
                        showRecordingUI();
                        hnDevice.startStopRecording(isrecord);
                    } else {
                        // A stop tap before 3 seconds is refused. isrecord flips back to true, so
                        // recording and the counter keep running.
                        if (recordTimeCount < 3) {
                            isrecord = !isrecord;
                            showToast(getResources().getString(R.string.cuttooshort));
                        } else {
                            // A stop after 3 or more counted seconds resets the timer display and
                            // counter, then calls startStopRecording(false).
                            mRecordbtn.setBackgroundResource(R.mipmap.jc_recordbtn2);
                            HideRecordingUI();
                            hnDevice.startStopRecording(isrecord);
                        }
                    }
                }
            }
        });
        mFolderbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MainActivity.this, PhotoVideoChooseActivity.class);
                // This button and tv_media both open the media chooser, passing the TF card status
                // as the "isTF" extra.
                intent.putExtra("isTF", hnDevice.getTFCardStatus());
                startActivity(intent);
            }
        });
        mOnOffbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hiding the rockers also silences control packets, because sendData checks the
                // same ison flag.
                ison = !ison;
                if (ison) {
                    mLeftRockerBtn.setVisibility(View.VISIBLE);
                    mRightRockerBtn.setVisibility(View.VISIBLE);
                    mOnOffbtn.setText(getResources().getString(R.string.on));
                } else {
                    mLeftRockerBtn.setVisibility(View.GONE);
                    mRightRockerBtn.setVisibility(View.GONE);
                    mOnOffbtn.setText(getResources().getString(R.string.off));
                }
            }
        });

        // The click handlers above use these three fields. That works because no click is
        // delivered before onCreate returns.
        mSensorManager = (SensorManager) getApplicationContext().getSystemService(SENSOR_SERVICE);
        mOrientation = mSensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
        mySensorEventListener = new MySensorEventListener();
    }

    @Override
    public void onClick(View v) {
        if (v == tv_media) {
            Intent intent = new Intent(this, PhotoVideoChooseActivity.class);
            intent.putExtra("isTF", hnDevice.getTFCardStatus());
            startActivity(intent);
        }
    }


    /**
     * Maps device tilt onto the rocker offsets while tilt mode is on. It is registered by the
     * gravity button and in onResume, and removed in onPause or when tilt mode ends.
     */
    class MySensorEventListener implements SensorEventListener {

        @Override
        public void onSensorChanged(SensorEvent sensorEvent) {
            float x = sensorEvent.values[SensorManager.DATA_X];
            float y = sensorEvent.values[SensorManager.DATA_Y];
            float z = sensorEvent.values[SensorManager.DATA_Z];

            float offsetx = 0;
            float offsety = 0;
            // Angles are scaled so that 60 degrees gives full deflection: z = 30 gives 0.5, z = 60
            // gives 1.0, and z = 90 gives 1.5, clamped to 1. The y term is negated, so y = -45
            // gives 0.75.
            offsetx = z / 90 * 1.5f;
            offsety = -y / 90 * 1.5f;
            if (offsety > 1) {
                offsety = 1;
            }
            if (offsety < -1) {
                offsety = -1;
            }
            if (offsetx > 1) {
                offsetx = 1;
            }

            if (offsetx < -1) {
                offsetx = -1;
            }
            // The z-based value goes to the left rocker's vertical axis, which the send timer
            // reads as gas. The y-based value goes to the right rocker's horizontal axis, which it
            // reads as direction.
            mLeftRockerBtn.setmOffsety(offsetx);
            mRightRockerBtn.setmOffsetx(offsety);

            Log.d("mainactivity", "112" + offsetx);
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int i) {

        }
    }

    /**
     * 权限
     * @param activity
     */
    public static void verifyStoragePermissions(Activity activity) {
        // Only a missing write permission triggers the request, and then all four
        // PERMISSIONS_STORAGE entries are asked for at once with request code 1. Any exception is
        // printed and otherwise ignored.
        try {
            //检测是否有写的权限
            int permission = ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (permission != PackageManager.PERMISSION_GRANTED) {
                // 没有写的权限，去申请写的权限，会弹出对话框
                ActivityCompat.requestPermissions(activity, PERMISSIONS_STORAGE, REQUEST_EXTERNAL_STORAGE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The send timer exists only between onResume and onPause, so no control packets go out
        // while the activity is paused.
        timersendTask();
        // Tilt mode survives a pause: the listener removed in onPause is added back here.
        if (isgravity) {
            mSensorManager.registerListener(mySensorEventListener, mOrientation,
                    SensorManager.SENSOR_DELAY_GAME);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        cancelSendTimerTask();
        mSensorManager.unregisterListener(mySensorEventListener);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only the recording counter is cancelled here; the send timer was already stopped in
        // onPause.
        cancelCountTimerTask();
    }


    private void setLanguage(Locale locale) {
        Resources resources = getResources();
        Configuration config = resources.getConfiguration();
        DisplayMetrics dm = resources.getDisplayMetrics();
        // A new configuration affects later resource lookups but not text already on screen. So
        // the on/off label and the Wi-Fi hint are reloaded here, while other views keep their
        // current strings.
        config.locale = locale;
        resources.updateConfiguration(config, dm);
        if (ison) {
            mOnOffbtn.setText(getResources().getString(R.string.on));
        } else {
            mOnOffbtn.setText(getResources().getString(R.string.off));
        }
        connectext.setText(R.string.wifiplease);
    }

    public void timersendTask() {
        // Cancelling first keeps at most one send timer running across repeated onResume calls. A
        // cancelled Timer cannot be scheduled again, so a new one is made each time.
        cancelSendTimerTask();
        mSendTimer = new Timer();
        // Starts after 60 ms and repeats every 60 ms, about 16 packets per second. The Timer
        // thread only posts to mHandler, so the rocker reads and the send run on the main thread,
        // where touch and sensor callbacks also run.
        mSendTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The rockers report 0..255; the (byte) cast keeps the low 8 bits.
                        mCarprotocol.gas = (byte) mLeftRockerBtn.getmOffsety();
                         mCarprotocol.direction = (byte) mRightRockerBtn.getmOffsetx();
                        sendData();
                    }
                });
            }
        }, 60, 60);
    }

    public void sendData() {
        // The timer calls this on every tick whatever the switch state; the flag alone decides
        // whether a packet leaves.
        if (ison) {
            UDPManager.getUdpManager().Senddata(mCarprotocol.Getdata());
        }
    }


    public void cancelSendTimerTask() {
        // Timer.cancel has no further effect on a timer that is already cancelled, so a call from
        // onPause followed by one from timersendTask changes nothing more.
        if (mSendTimer != null) {
            mSendTimer.cancel();
        }
    }

    public void timercountTask() {
        // Cancels any running counter first. The count is not reset here; it continues from
        // recordTimeCount, which HideRecordingUI sets back to 0.
        cancelCountTimerTask();
        mCountTimeTask = new Timer();
        // The first tick comes after 1 s, so the display reads 00:01 one second after recording
        // starts.
        mCountTimeTask.schedule(new TimerTask() {
            @Override
            public void run() {
                mHandler2.post(new Runnable() {
                    @Override
                    public void run() {

                        ++recordTimeCount;
                        mCountdown.setText(formatTime(recordTimeCount));
                    }
                });
            }
        }, 1000, 1000);
    }

    public void cancelCountTimerTask() {
        if (mCountTimeTask != null) {
            mCountTimeTask.cancel();
        }
    }


    /**
     * Static, so the value is shared by every instance of this activity and outlives each one. It
     * drives both the on-screen time and the 3-second minimum before a stop is accepted.
     */
    private static int recordTimeCount = 0;
    private void showRecordingUI() {
        UIUtils.startAlarm(this);
        timercountTask();
        mShowTime.setVisibility(View.VISIBLE);
        startFlick(mRecordFlag);
        mRecordFlag.setVisibility(View.VISIBLE);
        mCountdown.setVisibility(View.VISIBLE);
    }

    private void HideRecordingUI() {

        mRecordFlag.setVisibility(View.INVISIBLE);
        mRecordFlag.clearAnimation(); // 停止掉原来的动画
        // The counter is cancelled before the reset, so no new ticks are scheduled after the
        // display returns to 00:00.
        cancelCountTimerTask();

        recordTimeCount = 0;
        mCountdown.setText(formatTime(recordTimeCount));
        mShowTime.setVisibility(View.GONE);
        mCountdown.setVisibility(View.GONE);
    }

    /**
     * 录像闪动
     */
    private void startFlick(View view) {
        if (null == view) {
            return;
        }
        view.setVisibility(View.VISIBLE);
        Animation alphaAnimation = new AlphaAnimation(1, 0);
        alphaAnimation.setDuration(500);
        alphaAnimation.setInterpolator(new LinearInterpolator());
        alphaAnimation.setRepeatCount(Animation.INFINITE);
        alphaAnimation.setRepeatMode(Animation.REVERSE);
        view.startAnimation(alphaAnimation);
    }

    /**
     * 时间格式
     */
    private String formatTime(int second) {
        int hh, mm, ss;
        String strTime;
        // Hours appear only from 3600 s on. 75 gives "01:15", 3599 gives "59:59", and 3725 gives 1
        // h, 125 % 3600 / 60 = 2 min and 5 s, so "01:02:05".
        if (second >= 3600) {
            hh = second / 3600;
            mm = second % 3600 / 60;
            ss = second % 3600 % 60;
            strTime = String.format("%02d:%02d:%02d", hh, mm, ss);
        } else {
            mm = second / 60;
            ss = second % 60;
            strTime = String.format("%02d:%02d", mm, ss);
        }
        return strTime;
    }

    public static String getConnectWifiSsid(Context context) {
        // "unknown id" survives only in the API 27 branch, when there is no connected active
        // network or it carries no extra info.
        String connectWifiSsid = "unknown id";
        // On Android 8.1 exactly, the name comes from the active network's extra info with quotes
        // removed, instead of from WifiManager.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O_MR1) {
            ConnectivityManager connManager = (ConnectivityManager) context.getApplicationContext()
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            assert connManager != null;
            NetworkInfo networkInfo = connManager.getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.isConnected()) {
                if (networkInfo.getExtraInfo() != null) {
                    connectWifiSsid = networkInfo.getExtraInfo().replace("\"", "");
                }
            }
        } else {
            WifiManager mWifiManager = (WifiManager) context.getApplicationContext()
                    .getSystemService(Context.WIFI_SERVICE);
            assert mWifiManager != null;
            WifiInfo wifiInfo = mWifiManager.getConnectionInfo();
            //连接WIFI 的ssid
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                connectWifiSsid = wifiInfo.getSSID();
            } else {
                connectWifiSsid = wifiInfo.getSSID().replace("\"", "");
            }
        }
        return connectWifiSsid;
    }

    private boolean isCarWifi() {
        String ssid = getConnectWifiSsid(this);
        Log.d("SSID", "ssid: "+ssid);
        // First pass: the SSID must start with a whole prefix. For a 5-character prefix, the first
        // 5 SSID characters must equal it.
        for( int i=0; i<HnDevice.MjpegWifiNamePre.length; i++ ){
            if( ssid.length() >= HnDevice.MjpegWifiNamePre[i].length() ){
                String ssidPre = ssid.substring(0, HnDevice.MjpegWifiNamePre[i].length());
                Log.d("SSID", "SSID:"+ssid+" PRE SSID:"+ssidPre+" WIFI_NAME_PRE:"+HnDevice.MjpegWifiNamePre[i]);
                if( HnDevice.MjpegWifiNamePre[i].equals(ssidPre) )
                    return true;
            }
        }

        // Second pass drops the prefix's last character but still needs the SSID to be at least as
        // long as the whole prefix. For a 5-character prefix, an SSID of 5 or more characters
        // whose first 4 match is accepted.
        for(int i = 0;i<HnDevice.MjpegWifiNamePre.length;i++){
            if (null != ssid && ssid.length() > HnDevice.MjpegWifiNamePre[i].length()-1) {
                String ssidPre = ssid.substring(0, HnDevice.MjpegWifiNamePre[i].length()-1);
                Log.d("ccc","isMjpeg ssidPre: " + ssidPre);
                if (ssidPre.equals(HnDevice.MjpegWifiNamePre[i].substring(0, HnDevice.MjpegWifiNamePre[i].length() - 1))) {
                    return true;
                }
            }
        }
        return false;

    }

    /**
     * Receives callbacks from HnDevice. Only the TCP-connect and photo callbacks act; the others
     * do nothing or just log.
     */
    private class HNListener implements HNMjpegListener {

        @Override
        public void revDataHNSocketTCP(int telecontrolaSttatus) {

        }

        @Override
        public void createHNTCPSusscced(int status) {
            // Right after the TCP link to the device comes up, the two commands 8 and then 10 are
            // sent.
            hnDevice.hnTcpSend(8);
            hnDevice.hnTcpSend(10);
        }

        @Override
        public void revDataHNSocketUDP(byte[] bytes, int len) {
        }

        @Override
        public void decodeYuvSusscced(byte[] buf, int width, int height) {
        }

        @Override
        public void videoDecodeSuccssed() {
            Log.d("TAG", "videoDecodeSuccssed: ");
        }

        @Override
        public void takePhotoSuccssed(Bitmap bitmap) {
            // runOnUiThread runs the sound at once when already on the main thread, and otherwise
            // queues it there.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    UIUtils.shootSound(MainActivity.this);
                }
            });
        }
    }
}
