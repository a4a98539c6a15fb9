// Stand-in for the Jumeng SDK's agreement screen (SDK not served here): agree/decline in code-built UI.
package com.sdk.jumeng.notification;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;

/**
 * Builds the agreement screen in code: mode and channel are only logged, agree opens the class
 * named by getNextActivity and then finishes, and decline only finishes.
 */
public abstract class NotificationView extends AppCompatActivity {
    public abstract String getNextActivity();
    public abstract int getMode();
    public abstract String getChannel();

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i("NotificationView", "mode=" + getMode() + " channel=" + getChannel());
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) (24 * getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, pad);
        TextView title = new TextView(this);
        title.setText("用户协议与隐私政策");
        title.setTextSize(20);
        TextView body = new TextView(this);
        body.setText("请您仔细阅读《用户协议》与《隐私政策》。点击“同意”即表示您已阅读并同意上述协议；点击“不同意”将退出。");
        Button agree = new Button(this);
        agree.setText("同意");
        agree.setOnClickListener(v -> {
            String next = getNextActivity();
            try {
                startActivity(new Intent(this, Class.forName(next)));
            } catch (ClassNotFoundException e) {
                Log.e("NotificationView", "next activity not found: " + next, e);
            }
            finish();
        });
        Button decline = new Button(this);
        decline.setText("不同意");
        decline.setOnClickListener(v -> finish());
        root.addView(title);
        root.addView(body);
        root.addView(agree);
        root.addView(decline);
        setContentView(root);
    }
}
