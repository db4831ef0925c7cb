/*
 * Offers two ways to sign in: a QR code shown on screen, with a background thread polling the
 * server every 5 seconds, and a username and password form sent on its own thread. On success,
 * both paths parse the server's JSON into a User, store it in the app and in preferences, and
 * rename the current user folder to the user's ID. They then post to a handler that opens
 * MainActivity and finishes. The shared flag state stops the polling loop; it is set by the system
 * back key, by the back button, and by a successful password login. The sure button loses its
 * listener while a password request runs and gets it back on failure.
 */
package cn.alladex.templetv;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.alladex.templetv.entity.User;
import cn.alladex.templetv.net.HttpConnector;
import cn.alladex.templetv.util.FileManager;
import cn.alladex.templetv.util.PreferencesUtil;
import cn.alladex.templetv.util.QuickMarkUtil;
import cn.alladex.templetv.util.SerinalCode;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

/**
 * 描述: 大方登录
 */
public class DafanLoginActivity extends Activity {

    // 控件变量
    private Button btnSure, btnBack;
    private ImageView ivQm;
    private EditText editUserName, editPwd;
    private TextView tvLoginState;

    private Context mContext;

    // listeners
    private MyClickListenser myListenser;

    private LoginHandler lHandler;

    /**
     * The User loginState value meaning the scanned login has completed; the polling thread
     * compares against it.
     */
    private static int SCAN_LOGIN = 1;

    /**
     * The polling loop checks this only at the top of each round, so a request already in progress
     * still finishes after it is set.
     */
    private boolean state = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dafan_login);
        // initData creates the password handler before any click can start LoginThread, and the
        // polling thread is started last, after the views exist.
        initData();
        findView();
        initView();
        checkScanLogin();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Ends QR polling once the user leaves with the system back key.
        state = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);//umeng中相关
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);//umeng中相关
    }

    /**
     * 初始化数据
     */
    private void initData() {
        mContext = this;
        lHandler = new LoginHandler();
    }

    /**
     * 初始化控件
     */
    private void findView() {
        btnSure = (Button) findViewById(R.id.btnSure);
        btnBack = (Button) findViewById(R.id.btnBack);
        ivQm = (ImageView) findViewById(R.id.ivQm);
        editUserName = (EditText) findViewById(R.id.editUserName);
        editPwd = (EditText) findViewById(R.id.editPwd);
        tvLoginState = (TextView) findViewById(R.id.tvLoginState);
    }

    /**
     * 初始化控件
     */
    private void initView() {
        // Renders the fixed text "BoxLogin" as a QR bitmap and sets it as the image view
        // background.
        Bitmap bit = QuickMarkUtil.Create2DCode(mContext, "BoxLogin");
        BitmapDrawable bd = new BitmapDrawable(bit);
        ivQm.setBackgroundDrawable(bd);
        tvLoginState.setTypeface(AppTempleTV.typeFace);

        //add listeners
        myListenser = new MyClickListenser();
        btnSure.setOnClickListener(myListenser);
        btnBack.setOnClickListener(myListenser);
    }

    /**
     * 每5秒发出请求检查是否扫码登录成功
     */
    private void checkScanLogin() {
        // The handler is created on the main thread and assigned before the thread starts, so the
        // thread's sendEmptyMessage lands on a non-null handler that runs on the UI thread.
        csHandler = new CheckScanLoginHandler();
        new CheckScanLoginThread().start();
    }

    private CheckScanLoginHandler csHandler;
    private class CheckScanLoginHandler extends Handler{
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Toast.makeText(mContext, getString(R.string.login_success), Toast.LENGTH_SHORT).show();
            Intent intent = new Intent(mContext, MainActivity.class);
            startActivity(intent);
            finish();
        }
    }

    private class CheckScanLoginThread extends Thread{
        @Override
        public void run() {
            // The device code is computed once per run and sent with every poll.
            String uniqueCode = SerinalCode.getserinalCode(mContext);
            super.run();
            while(!state) {
                String result = HttpConnector.checkScanLogin(uniqueCode);
                // "error" and "empty" mean no login yet; any other reply is tried as User JSON.
                if (!(result.equals("error") || result.equals("empty"))) {
                    User user = null;
                    try {
                        user = new Gson().fromJson(result, User.class);
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                    }
                    // A parse failure leaves user null, and a user whose state is not SCAN_LOGIN
                    // is ignored; in both cases the loop sleeps and polls again.
                    if (user != null && user.getLoginState() == SCAN_LOGIN) {
                        AppTempleTV.setUser(user);
                        PreferencesUtil.setUser(mContext, result);

                        // The current folder is FilePath + UserFolder and the target is FilePath +
                        // the user ID. An existing target is deleted first so the rename does not
                        // collide. With ID 42, for example, UserFolder becomes "42" in both
                        // branches.
                        File file = new File(FileManager.FilePath + FileManager.UserFolder);
                        File newFile = new File(FileManager.FilePath + user.getID());
                        if (FileManager.exists(FileManager.FilePath + user.getID())) {
                            FileManager.deleteFile(newFile);
                            file.renameTo(newFile);
                            FileManager.UserFolder = user.getID() + "";
                        } else {
                            file.renameTo(newFile);
                            FileManager.UserFolder = user.getID() + "";
                        }

                        csHandler.sendEmptyMessage(0);
                        // Leaves the loop right after posting, so no more polls follow a
                        // successful scan.
                        return;
                    }
                }
                try {
                    // Waits 5 seconds between polls, including after a reply that could not be
                    // parsed.
                    Thread.sleep(5 * 1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 登录请求的handler
     *
     */
    private class LoginHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String result = (String) msg.obj;
            if (result.equals(getString(R.string.login_success))) {
                tvLoginState.setText(getResources().getString(R.string.login_success));
                // The status label is hidden in both branches; the toast carries the result.
                tvLoginState.setVisibility(View.GONE);
                Toast.makeText(mContext, R.string.login_success, Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(mContext, MainActivity.class);
                startActivity(intent);
                finish();
            } else {
                Toast.makeText(mContext, R.string.login_failed,
                        Toast.LENGTH_SHORT).show();
                // Clears only the password on failure, so the user name stays for another try.
                editPwd.setText("");
                tvLoginState
                        .setText(getResources().getString(R.string.login_failed));
                tvLoginState.setVisibility(View.GONE);
            }
        }

    }

    /**
     * 请求登录的线程
     *
     */
    private class LoginThread extends Thread {
        private String userName;
        private String pwd;

        public LoginThread(String userName, String pwd) {
            super();
            this.userName = userName;
            this.pwd = pwd;
        }

        @Override
        public void run() {
            super.run();

            // The string "error" marks a failed request; any other reply is parsed as User JSON.
            String result = HttpConnector.login(userName, pwd);
            Message msg = lHandler.obtainMessage();
            if (!result.equals("error")) {
                try {
                    // Resets the stored last attitude to null before the new user is saved.
                    PreferencesUtil.setLastAttitude(mContext, null);
                    User user = new Gson().fromJson(result, User.class);
                    AppTempleTV.setUser(user);
                    PreferencesUtil.setUser(mContext, result);
                    PreferencesUtil.setPassword(mContext, pwd);
                    msg.obj = getString(R.string.login_success);

                    // Same folder hand-over as the scan path: the current user folder is renamed
                    // to the user's ID and UserFolder is updated to that ID.
                    File file = new File(FileManager.FilePath + FileManager.UserFolder);
                    File newFile = new File(FileManager.FilePath + user.getID());
                    if (FileManager.exists(FileManager.FilePath + user.getID())) {
                        FileManager.deleteFile(newFile);
                        file.renameTo(newFile);
                        FileManager.UserFolder = user.getID() + "";
                    } else {
                        file.renameTo(newFile);
                        FileManager.UserFolder = user.getID() + "";
                    }
                    // Stops the QR polling loop because this login succeeded.
                    state = true;
                } catch (JsonSyntaxException e) {
                    // Unparseable JSON is treated as a failed login and the sure button's listener
                    // is restored.
                    msg.obj = getString(R.string.login_failed);
                    btnSure.setOnClickListener(myListenser);
                }
            } else {
                btnSure.setOnClickListener(myListenser);
                msg.obj = getString(R.string.login_failed);
            }
            // Sent in every path, so the handler always reports a result and the UI leaves the
            // logging-in state.
            lHandler.sendMessage(msg);
        }

    }

    /**
     * listener
     *
     */
    private class MyClickListenser implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btnSure:
                    String userName = editUserName.getText().toString();
                    String pwd = editPwd.getText().toString();
                    // An empty field shows the failure toast without sending any request.
                    if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(pwd)) {
                        Toast.makeText(mContext, R.string.login_failed,
                                Toast.LENGTH_SHORT).show();
                    } else {
                        // Removing the listener blocks repeat submissions while LoginThread runs;
                        // it is restored on failure, and on success the activity finishes.
                        btnSure.setOnClickListener(null);
                        tvLoginState.setVisibility(View.VISIBLE);
                        tvLoginState.setText(getResources().getString(
                                R.string.in_the_login));
                        LoginThread loginThread = new LoginThread(userName, pwd);
                        loginThread.start();
                    }
                    break;
                case R.id.btnBack:
                    // 停止扫码登录轮询
                    state = true;
                    // Goes back to LoginActivity and finishes this screen instead of leaving it on
                    // the back stack.
                    Intent intent = new Intent(mContext, LoginActivity.class);
                    startActivity(intent);
                    finish();
                    break;
            }
        }

    }
}
