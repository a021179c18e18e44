/*
 * Holds shared values in static fields, so one part of the app can set them and another read them
 * later without any instance. Parsing's logo, foot and footer read the terminal ID in tID through
 * its first two characters. The remaining fields stay null or 0 until their setter runs. getSelect
 * is the only method with logic: it turns a unit name into a number.
 */
package com.norletor.ismartzone.util;

public class text {
    /**
     * The seven tex slots pass strings between callers, and nothing here gives them a fixed
     * meaning.
     */
    private static String tex1 = null;
    private static String tex2 = null;
    private static String tex3 = null;
    private static String tex4 = null;
    private static String tex5 = null;
    private static String tex6 = null;
    private static String tex7 = null;
    /**
     * Must hold at least two characters before parsing's printer methods run, since they call
     * substring(0, 2) on it.
     */
    private static String tID = null;

    //retur
    private static int edit=0;
    /**
     * edit and hapus are plain int values that start at 0, and only their setters change them.
     */
    private static int hapus=0;
    private static String ID =null;
    private static String produk = null;
    private static String retur = null;
    private static String kelas = null;
    private static String harga = null;

    public static String getTex1() {
        return tex1;
    }

    public static void setTex1(String tex) {
        tex1 = tex;
    }
    public static String getTex2() {
        return tex2;
    }

    public static void setTex2(String tex) {
        tex2 = tex;
    }
    public static String getTex3() {
        return tex3;
    }

    public static void setTex3(String tex) {
        tex3 = tex;
    }
    public static String getTex4() {
        return tex4;
    }

    public static void setTex4(String tex) {
        tex4 = tex;
    }
    public static String getTex5() {
        return tex5;
    }

    public static void setTex5(String tex) {
        tex5 = tex;
    }
    public static String getTex6() {
        return tex6;
    }

    public static void setTex6(String tex) {
        tex6 = tex;
    }
    public static String getTex7() {
        return tex7;
    }

    public static void setTex7(String tex) {
        tex7 = tex;
    }
    public static String gettID() {
        return tID;
    }

    public static void settID(String tex) {
        tID = tex;
    }

    public static int getSelect(String satuan){
        // Matching is exact and case-sensitive: "karton" gives 1, "bal" 2, "slop" 3 and "bungkus"
        // 4, while anything else, "Karton" included, gives 0; a null satuan throws
        // NullPointerException.
        int hasil = 0;
        if(satuan.equals("karton")){
            hasil=1;
        }
        else if(satuan.equals("bal")){
            hasil=2;
        }
        else if(satuan.equals("slop")){
            hasil=3;
        }
        else if(satuan.equals("bungkus")){
            hasil=4;
        }
        return hasil;
    }

    public static int getEdit() {
        return edit;
    }

    public static void setEdit(int tex) {
        edit = tex;
    }

    public static int getHapus() {
        return hapus;
    }

    public static void setHapus(int tex) {
        hapus = tex;
    }

    public static String getID() {
        return ID;
    }

    public static void setID(String tex) {
        ID = tex;
    }

    public static String getProduk() {
        return produk;
    }

    public static void setProduk(String tex) {
        produk = tex;
    }

    public static String getRetur() {
        return retur;
    }

    public static void setRetur(String tex) {
        retur = tex;
    }

    public static String getKelas() {
        return kelas;
    }

    public static void setKelas(String tex) {
        kelas = tex;
    }

    public static String getHarga() {
        return harga;
    }

    public static void setHarga(String tex) {
        harga = tex;
    }
}
