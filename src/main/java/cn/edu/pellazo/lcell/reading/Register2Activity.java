/*
 * The older registration screen: hosts PhoneRegisterFragment, whose every change posts a RegisterEvent
 * that turns the register button on or off; the button runs the fragment's register(). isStop() tells
 * the fragment the screen is going away, so focus changes then do not start its checks.
 */
package cn.edu.pellazo.lcell.reading;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import cn.edu.pellazo.lcell.reading.common.BaseActivity;
import cn.edu.pellazo.lcell.reading.entity.event.RegisterEvent;
import cn.edu.pellazo.lcell.reading.fragment.PhoneRegisterFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class Register2Activity extends BaseActivity implements View.OnClickListener {

    private PhoneRegisterFragment mPhoneRegisterFragment;
    private Button mRegisterBtn;
    /**
     * True from the moment the screen starts leaving, through back, finish or onStop, until the
     * next onResume.
     */
    private boolean mIsStop;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register2_phone);
        // Registered here and unregistered in onDestroy, so events keep updating the button for
        // the whole life of the screen.
        EventBus.getDefault().register(this);
        RelativeLayout backRl = (RelativeLayout) findViewById(R.id.rl_back);
        mRegisterBtn = (Button) findViewById(R.id.btn_register);
        // Stays disabled until the fragment posts a passing event.
        mRegisterBtn.setEnabled(false);
        backRl.setOnClickListener(this);
        mRegisterBtn.setOnClickListener(this);
        mPhoneRegisterFragment = new PhoneRegisterFragment();
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_register_container, mPhoneRegisterFragment)
                .commit();
    }

    public boolean isStop() {
        return mIsStop;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Cleared on every resume, so returning from another screen lets the fragment's checks run
        // again.
        mIsStop = false;
    }

    @Override
    protected void onStop() {
        // Set before the base class stops, so the flag is already true during teardown.
        mIsStop = true;
        super.onStop();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                // Set before finish for the same reason.
                mIsStop = true;
                finish();
                break;
            case R.id.btn_register:
                // The fragment holds the inputs, so it also performs the registration.
                mPhoneRegisterFragment.register();
                break;
            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRegisterEvent(RegisterEvent event) {
        // Only events of type 0 are handled. The button follows isPassChecked, so a later failing
        // check disables it again.
        if (event.getRegisterType() == 0) {
            mRegisterBtn.setEnabled(event.isPassChecked());
        }
    }

    @Override
    public void onBackPressed() {
        mIsStop = true;
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
