// Stand-in for the Jumeng SDK's JMConstant (SDK not served here): records the white-package flag.
package com.sdk.jumeng;

import android.util.Log;

public class JMConstant {
    private static final JMConstant INSTANCE = new JMConstant();
    private boolean initBaiBao;

    private JMConstant() {}

    public static JMConstant getInstance() { return INSTANCE; }

    public void setInitBaiBao() {
        initBaiBao = true;
        Log.i("JMConstant", "white package initialised: " + initBaiBao);
    }
}
