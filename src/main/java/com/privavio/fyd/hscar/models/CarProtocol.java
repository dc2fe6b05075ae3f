/*
 * Holds car control fields and packs the direction and gas bytes into a four-byte frame: header
 * 0x66, the two data bytes, then a checksum byte. Getdata returns the frame as raw bytes with
 * direction first. GetdataHex puts gas first and returns the frame as space-separated lowercase
 * hex text in UTF-8 bytes.
 */
package com.privavio.fyd.hscar.models;

import android.util.Log;

import java.io.UnsupportedEncodingException;

public class CarProtocol {
    public int controlFlag; //车辆控制信息 控制方式 灯光控制
    static public int CONTROL_LIGHT=0x01; //按钮调节灯光和模式
    static public int CONTROL_VOICE=0x02;//用语音控制灯光和模式
    static public int CONTROL_AUTO=0x03;//自动避障模式
    public int actionFlag;//车辆行为标志
    static public int ACTION_JUMP_PRESSED=0x06;//跳起
    static public int ACTION_JUMP_UP=0x16;//跳到一半
    static public int ACTION_2SEC_ROTATE=0x07;//2秒长转
    static public int ACTION_SWAY=0x08;//摇摆
    static public int ACTION_KNOCK=0x09;//敲击示意
    static public int ACTION_METRONOME=0x0A;//节拍器
    static public int ACTION_WAVE=0x0B;//招手
    static public int ACTION_LOW=0x0C;//切换低速
    static public int ACTION_MID=0x0D;//切换中速
    static public int ACTION_FAST=0x0E;//切换高速
    static public int ACTION_RETURN=0x0F;//切换翻转
    static public int ACTION_PHOTO=0x10;//拍摄照片
    static public int ACTION_RECORD=0x11;//录制视频
    static public int ACTION_FIND_MEDIA=0x12;//调用照片视频
    static public int ACTION_TURNOUT_CAMERA=0x13;//拨出摄像头
    static public int ACTION_SELF_WALK=0x14;//小车自行走开模式
    static public int ACTION_ORDER=0x15;//小车遵循命令行走
    public byte gas;//加速度
    public byte direction;
    public int addNumber=0;

    public byte[] Getdata() {
        // The checksum is the low byte of header plus both data bytes, so swapping gas and
        // direction leaves it unchanged: 0x66+0x10+0x20 gives 0x96.
        byte[] bs={0x66,direction,gas,
                (byte)( (0x66+direction+gas)&0xff)
        };
        return bs;
    }

    public byte[] GetdataHex() {
        byte[] bs={0x66,gas,direction,
                (byte)( (0x66+direction+gas)&0xff)
        };
        String str = "";
        for(int i=0;i<bs.length;i++) {
            String s;
            // Bytes 0x00 to 0x0f get a leading zero so every token has two digits; negative bytes
            // format as unsigned, so the frame above reads "66 20 10 96".
            if (bs[i] <= 0x0f && bs[i] >= 0x00)
                s = "0" + String.format("%x", bs[i]);
            else
                s = String.format("%x", bs[i]);
            if (i == 0)
                str = s;
            else
                str += " " + s;
        }
        Log.d("senddata",str);

        byte[] bsResult=null;
        try {
            // If the encoding lookup throws, null is returned instead of the text bytes.
            bsResult = str.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return bsResult;
    }

}
