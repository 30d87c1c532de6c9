/*
 * Radio-group listener that writes the picked server type to a static field on DebugActivity on
 * each selection change.
 */
package app.vip;

import android.widget.RadioGroup;

import alravio.free.vpn.proxy.R;
import alravio.free.vpn.proxy.test.DebugActivity;

public final class VipToggleListener implements RadioGroup.OnCheckedChangeListener {
    @Override
    public final void onCheckedChanged(RadioGroup group, int ii) {
        // The rb_vip button stores "1"; any other checked id, including -1 when cleared, stores
        // "0".
        DebugActivity.serverType = ii == R.id.rb_vip ? "1":"0";
    }
}
