/*
 * Parses a 14-byte device-info frame whose first byte is 0xD0 into flags and 16-bit high/low LED
 * counts for three segments. A null frame, another length or another header leaves every field at
 * its default.
 */
package com.fl.light.bean;

public class DevInfoFLData {
    // RGB类型标识
    public int RGB_Line = 0;
    //芯片数量
    public byte Led_number_H = 0;
    public byte Led_number_L = 0;
    // 连接密码
    public String pwd;
    public boolean connect_need_pwd = false;
    public boolean mod = false;
    public boolean open = false;

    private byte middle_H = 0;
    private byte middle_L = 0;
    private byte back_H = 0;
    private byte back_L = 0;

    public int getLedNumber(){
        // Each byte is masked to unsigned before combining. For example, H=0x01 and L=0x2C gives
        // 1*256+44 = 300.
        return (Led_number_H & 0xFF) * 256 + (Led_number_L & 0xFF);
    }

    public int[] getLedNumberNew(){
        // The array holds the front, middle and back counts in that order, each combined the same
        // way.
        int[] values = new int[3];
        int front = (Led_number_H & 0xFF) * 256 + (Led_number_L & 0xFF);
        int middle = (middle_H & 0xFF) * 256 + (middle_L & 0xFF);
        int back =  (back_H & 0xFF) * 256 ;
        back = back + (back_L & 0xFF);
        values[0] = front;
        values[1] = middle;
        values[2] = back;
        return values;
    }

    public DevInfoFLData(byte[] data){
        if(data != null && data.length == 14 && (data[0] & 0xFF) == 0xD0 ){
            mod = data[1]!=0 ? true:false;
            open = data[2]!=0 ? true:false;

            // data[3] is copied as a signed byte, so values above 0x7F become negative. Bytes 11
            // to 13 are not read.
            this.RGB_Line = data[3];
            this.Led_number_H = data[4];
            this.Led_number_L = data[5];

            this.middle_H = data[6];
            this.middle_L = data[7];
            this.back_H = data[8];
            this.back_L = data[9];

            connect_need_pwd = data[10]!=0 ? true:false;
        }
    }

    public DevInfoFLData(){

    }

}
