/*
 * Shows the device's IPv4 address as a short hex code for casting from a computer. onCreateView
 * inflates one of two layouts, keeps the code TextView, and calls showHexIp. Each octet becomes
 * two lowercase hex digits. Addresses starting with 192.168 drop the first two octets and show
 * four digits; all others show eight.
 */
package com.pelnemex.mirror.tv.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import com.pelnemex.mirror.tv.R;
import com.pelnemex.mirror.tv.databinding.CodeStepsBinding;
import com.pelnemex.mirror.tv.databinding.TwoTextBinding;
import com.pelnemex.mirror.tv.ui.util.ScreenUtil;
import com.pelnemex.wxcastcommonlib.utils.NetWorkUtil;

public class WindowsCastGuideFragment extends Fragment {
    private TextView ipText;

    /**
     * Expects NetWorkUtil to return a dotted-decimal IPv4 string, since each segment goes through
     * Integer.parseInt, which throws on non-numeric text. Needs ipText from onCreateView.
     */
    public void showHexIp() {
        // 1. 获取格式化后的IP
        String ipStr = NetWorkUtil.getIpAddress(getContext());
        // 2. 判空校验
        if (TextUtils.isEmpty(ipStr)) {
            // With no address, the previous text stays.
            return;
        }
        StringBuilder decodedIpString = new StringBuilder();
        // The 192.168 prefix is implied, so only the last two octets are encoded.
        if (ipStr.startsWith("192.168")) {
            int index7 = ipStr.lastIndexOf(".");
            String ip3 = ipStr.substring(8, index7);
            int irr2 = Integer.parseInt(ip3);
            String ip3_hex = Integer.toHexString(irr2);
            // toHexString does not pad, so values below 16 get a leading zero to keep two digits
            // per octet.
            if (ip3_hex.length() < 2) {
                decodedIpString.append("0");
            }
            decodedIpString.append(ip3_hex);

            // The last octet is everything after the last dot.
            String ip4 = ipStr.substring(index7 + 1);
            int irr3 = Integer.parseInt(ip4);
            String ip4_hex = Integer.toHexString(irr3);
            if (ip4_hex.length() < 2) {
                decodedIpString.append("0");
            }
            decodedIpString.append(ip4_hex);
        } else {
            // 第一个点位
            int index1 = ipStr.indexOf(".");
            String r1 = ipStr.substring(0, index1);
            int irr1 = Integer.parseInt(r1);
            String ip1 = Integer.toHexString(irr1);
            if (ip1.length() < 2) {
                decodedIpString.append("0");
            }
            decodedIpString.append(ip1);
            // 去掉第一段
            String r2 = ipStr.substring(index1 + 1);
            // r2 holds the address without its first octet, so its first and last dots bound the
            // third octet.
            int index2 = r2.indexOf(".");
            String r3 = r2.substring(0, index2);
            int irr2 = Integer.parseInt(r3);
            String ip2 = Integer.toHexString(irr2);
            if (ip2.length() < 2) {
                decodedIpString.append("0");
            }
            decodedIpString.append(ip2);

            int index3 = r2.lastIndexOf(".");
            String r4 = r2.substring(index2 + 1, index3);
            int irr3 = Integer.parseInt(r4);
            String ip3 = Integer.toHexString(irr3);
            if (ip3.length() < 2) {
                decodedIpString.append("0");
            }
            decodedIpString.append(ip3);

            String r5 = r2.substring(index3 + 1);
            int irr4 = Integer.parseInt(r5);
            String ip4 = Integer.toHexString(irr4);
            if (ip4.length() < 2) {
                decodedIpString.append("0");
            }
            decodedIpString.append(ip4);
        }

        // 4. 最终拼接成十六进制字符串
        String des = decodedIpString.toString();

        // 5. 设置到编码显示
        ipText.setText(des);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view;
        // The layout without the portrait suffix exposes the text as code; the portrait one
        // exposes it as titleText.
        if (ScreenUtil.isPortraitAllowed()) {
            CodeStepsBinding binding = DataBindingUtil.inflate(inflater, R.layout.fragment_windows_cast_guide, container, false);
            view = binding.getRoot();
            ipText = binding.code;
        } else {
            TwoTextBinding binding = DataBindingUtil.inflate(inflater, R.layout.fragment_windows_cast_guide_portrait, container, false);
            view = binding.getRoot();
            ipText = binding.titleText;
        }
        showHexIp();
        return view;
    }
}
