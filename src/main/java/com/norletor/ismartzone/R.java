package com.norletor.ismartzone;

/* aapt-generated file. DO NOT EDIT. */
public final class R {

    public static final class array {
        public static final int SmartF=0x7f040003;
        public static final int ad=0x7f04000b;
        public static final int axisFlexi=0x7f040005;
        public static final int ayo=0x7f040010;
        public static final int bsf=0x7f040011;
        public static final int esia=0x7f040002;
        public static final int isatXL=0x7f040006;
        public static final int kre=0x7f04000f;
        public static final int match=0x7f04000e;
        public static final int met=0x7f04000d;
        public static final int nominal=0x7f040000;
        public static final int satuan=0x7f040012;
        public static final int star=0x7f04000c;
        public static final int tSel=0x7f040001;
        public static final int three=0x7f040004;
        public static final int tp=0x7f04000a;
        public static final int tra=0x7f040009;
        public static final int viwa=0x7f040008;
        public static final int zip=0x7f040007;
    }

    public static final class attr {
    }

    public static final class color {
        public static final int black=0x7f05000f;
        public static final int blue=0x7f05000d;
        public static final int blue2=0x7f050006;
        public static final int blue25=0x7f050007;
        public static final int bronze=0x7f05000b;
        public static final int genap=0x7f050010;
        public static final int grey05=0x7f050008;
        public static final int hed=0x7f050011;
        public static final int lightBlue=0x7f05000c;
        public static final int orange3=0x7f050003;
        public static final int orange4=0x7f050004;
        public static final int orange5=0x7f050005;
        public static final int text=0x7f05000e;
        public static final int white1=0x7f050009;
        public static final int white2=0x7f05000a;
        public static final int yellow1=0x7f050000;
        public static final int yellow2=0x7f050001;
        public static final int yellowiZone=0x7f050002;
    }

    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f060000;
        public static final int activity_vertical_margin=0x7f060001;
    }

    public static final class drawable {
        public static final int admin=0x7f020000;
        public static final int airtime=0x7f020001;
        public static final int android_logo=0x7f020002;
        public static final int backwithborder=0x7f020003;
        public static final int bicon=0x7f020004;
        public static final int border=0x7f020005;
        public static final int custom_button=0x7f020006;
        public static final int games=0x7f020007;
        public static final int ic_launcher=0x7f020008;
        public static final int info=0x7f020009;
        public static final int inventory=0x7f02000a;
        public static final int izone_logo=0x7f02000b;
        public static final int izoneborder=0x7f02000c;
        public static final int izonelogo=0x7f02000d;
        public static final int izonelogob=0x7f02000e;
        public static final int mail=0x7f02000f;
        public static final int menu_about=0x7f020010;
        public static final int payment=0x7f020011;
        public static final int printer=0x7f020012;
        public static final int report=0x7f020013;
        public static final int report1=0x7f020014;
        public static final int rupiah=0x7f020015;
        public static final int sales=0x7f020016;
        public static final int sampoerna=0x7f020017;
        public static final int stock=0x7f020018;
        public static final int update=0x7f020019;
    }

    public static final class id {
        public static final int Date=0x7f0a005e;
        public static final int Date1=0x7f0a0044;
        public static final int Date2=0x7f0a0046;
        public static final int Scan=0x7f0a0006;
        public static final int bAdmin=0x7f0a002a;
        public static final int bAirTime=0x7f0a0026;
        public static final int bAktivasi=0x7f0a0023;
        public static final int bBalance=0x7f0a0002;
        public static final int bBatal=0x7f0a0068;
        public static final int bBayar=0x7f0a0077;
        public static final int bBeli=0x7f0a0069;
        public static final int bCetak=0x7f0a0019;
        public static final int bEdit=0x7f0a0039;
        public static final int bEditCek=0x7f0a0067;
        public static final int bEmail=0x7f0a0004;
        public static final int bGames=0x7f0a0028;
        public static final int bHapus=0x7f0a000e;
        public static final int bHapusBatal=0x7f0a003a;
        public static final int bInfo=0x7f0a0003;
        public static final int bInquiry=0x7f0a0030;
        public static final int bInventory=0x7f0a0029;
        public static final int bKirim=0x7f0a003b;
        public static final int bLogin=0x7f0a0025;
        public static final int bPayment=0x7f0a0027;
        public static final int bProduk=0x7f0a006d;
        public static final int bReport=0x7f0a0001;
        public static final int bRetur=0x7f0a006c;
        public static final int bSales=0x7f0a001d;
        public static final int bScan=0x7f0a0062;
        public static final int bSimpan=0x7f0a000d;
        public static final int bStock=0x7f0a001c;
        public static final int bTambahSimpan=0x7f0a0038;
        public static final int bTopup=0x7f0a0018;
        public static final int bUpdate=0x7f0a0005;
        public static final int bluetoothlist=0x7f0a006b;
        public static final int btnCari=0x7f0a0057;
        public static final int btnCetak=0x7f0a0061;
        public static final int btnConvrt=0x7f0a004a;
        public static final int btnReprint=0x7f0a0048;
        public static final int btnSearch=0x7f0a0047;
        public static final int btnSend=0x7f0a0058;
        public static final int btnSettl=0x7f0a0049;
        public static final int cNominal=0x7f0a0015;
        public static final int cOperator=0x7f0a007d;
        public static final int cProduk=0x7f0a0013;
        public static final int cbox1=0x7f0a005d;
        public static final int cbox2=0x7f0a005f;
        public static final int cbox3=0x7f0a0060;
        public static final int cproduk=0x7f0a002e;
        public static final int date_id=0x7f0a004e;
        public static final int denom_id=0x7f0a0052;
        public static final int destination_id=0x7f0a0050;
        public static final int devicelist=0x7f0a006a;
        public static final int editText1=0x7f0a0022;
        public static final int editText2=0x7f0a001e;
        public static final int edtBarcode=0x7f0a0037;
        public static final int edtHargaBarang=0x7f0a0036;
        public static final int edtNamaBarang=0x7f0a0032;
        public static final int edtSatuan=0x7f0a0034;
        public static final int edtStokBarang=0x7f0a0063;
        public static final int edtTotalHarga=0x7f0a0066;
        public static final int footerMenuOptions=0x7f0a000f;
        public static final int gridView1=0x7f0a001b;
        public static final int grid_item_image=0x7f0a002b;
        public static final int harga=0x7f0a005c;
        public static final int hargaSatuan=0x7f0a0042;
        public static final int imageView1=0x7f0a0011;
        public static final int imageView2=0x7f0a0000;
        public static final int jumlahBeli=0x7f0a005b;
        public static final int jumlahStok=0x7f0a0040;
        public static final int linearLayout1=0x7f0a001a;
        public static final int mylistitemview=0x7f0a002d;
        public static final int namaBarang=0x7f0a003f;
        public static final int no=0x7f0a003e;
        public static final int no_id=0x7f0a004d;
        public static final int operator_id=0x7f0a0051;
        public static final int picviewitem=0x7f0a002c;
        public static final int reference_id=0x7f0a0056;
        public static final int rowStok1=0x7f0a003d;
        public static final int satuan=0x7f0a0041;
        public static final int scrollView1=0x7f0a0007;
        public static final int sn_id=0x7f0a0055;
        public static final int status_id=0x7f0a0054;
        public static final int tAdmTag=0x7f0a0074;
        public static final int tBulan=0x7f0a0072;
        public static final int tData=0x7f0a0012;
        public static final int tDaya=0x7f0a007a;
        public static final int tFrom=0x7f0a0008;
        public static final int tJmlTag=0x7f0a0073;
        public static final int tLembar=0x7f0a0071;
        public static final int tNama=0x7f0a0070;
        public static final int tNoMet=0x7f0a0079;
        public static final int tPel=0x7f0a006f;
        public static final int tSatuan=0x7f0a0064;
        public static final int tTagihan=0x7f0a006e;
        public static final int tTo=0x7f0a000b;
        public static final int tToken=0x7f0a007b;
        public static final int tabel_data=0x7f0a004b;
        public static final int tabel_stok=0x7f0a003c;
        public static final int tabel_trx=0x7f0a0059;
        public static final int tableRow1=0x7f0a004c;
        public static final int tanggal=0x7f0a005a;
        public static final int tex1=0x7f0a0031;
        public static final int tex2=0x7f0a0033;
        public static final int tex3=0x7f0a0035;
        public static final int tex4=0x7f0a0065;
        public static final int textView2=0x7f0a007c;
        public static final int textView3=0x7f0a0014;
        public static final int textView5=0x7f0a0020;
        public static final int textview4=0x7f0a0010;
        public static final int time_id=0x7f0a004f;
        public static final int tokn_id=0x7f0a0053;
        public static final int tpayToken=0x7f0a0078;
        public static final int txt1=0x7f0a0043;
        public static final int txt2=0x7f0a0045;
        public static final int txtAmount=0x7f0a0076;
        public static final int txtIDpel=0x7f0a002f;
        public static final int txtKodeAktivasi=0x7f0a0021;
        public static final int txtNo=0x7f0a0016;
        public static final int txtPin=0x7f0a0017;
        public static final int txtTerminalId=0x7f0a001f;
        public static final int txtTotal=0x7f0a0075;
        public static final int txtUserId=0x7f0a0024;
        public static final int txtmail=0x7f0a0009;
        public static final int txtmailto=0x7f0a000c;
        public static final int txtpass=0x7f0a000a;
    }

    public static final class layout {
        public static final int admin=0x7f030000;
        public static final int email=0x7f030001;
        public static final int footer_layout=0x7f030002;
        public static final int game=0x7f030003;
        public static final int grid=0x7f030004;
        public static final int inventory=0x7f030005;
        public static final int izoneclient=0x7f030006;
        public static final int login=0x7f030007;
        public static final int menu=0x7f030008;
        public static final int mobile=0x7f030009;
        public static final int my_simple_list_item=0x7f03000a;
        public static final int payment=0x7f03000b;
        public static final int produk=0x7f03000c;
        public static final int report=0x7f03000d;
        public static final int reportpos=0x7f03000e;
        public static final int reprint=0x7f03000f;
        public static final int sales=0x7f030010;
        public static final int scandevice=0x7f030011;
        public static final int spinner_dropdown_item=0x7f030012;
        public static final int spinner_item=0x7f030013;
        public static final int splash=0x7f030014;
        public static final int stock=0x7f030015;
        public static final int tagihan=0x7f030016;
        public static final int token_pay=0x7f030017;
        public static final int topup=0x7f030018;
    }

    public static final class menu {
        public static final int izone_client=0x7f090000;
    }

    public static final class string {
        public static final int activate=0x7f070006;
        public static final int activationCode=0x7f070008;
        public static final int apk=0x7f070002;
        public static final int app_name=0x7f070004;
        public static final int app_name1=0x7f070005;
        public static final int btnLogin=0x7f070020;
        public static final int btnScan=0x7f070018;
        public static final int cek=0x7f070001;
        public static final int eula=0x7f070022;
        public static final int hello=0x7f070003;
        public static final int info=0x7f070023;
        public static final int ladmin=0x7f070019;
        public static final int lbalance=0x7f07001b;
        public static final int lblPIN=0x7f070017;
        public static final int ldate=0x7f070011;
        public static final int lid=0x7f070010;
        public static final int linfo=0x7f07001c;
        public static final int lno=0x7f07000e;
        public static final int lnom=0x7f07000f;
        public static final int logoizone=0x7f07000a;
        public static final int lopt=0x7f07000d;
        public static final int lref=0x7f070014;
        public static final int lreport=0x7f07001a;
        public static final int lsn=0x7f070013;
        public static final int lstatus=0x7f070012;
        public static final int lto=0x7f070015;
        public static final int ltokn=0x7f07001d;
        public static final int mpay=0x7f07001f;
        public static final int mtop=0x7f07001e;
        public static final int pin=0x7f07000c;
        public static final int smarttechweb=0x7f070009;
        public static final int tPin=0x7f070016;
        public static final int terminalID=0x7f070007;
        public static final int updates=0x7f070021;
        public static final int url=0x7f070000;
        public static final int user=0x7f07000b;
    }

    public static final class style {
        public static final int AppBaseTheme=0x7f080000;
        public static final int AppTheme=0x7f080001;
        public static final int FooterBar=0x7f080002;
        public static final int progressbar_holo=0x7f080003;
    }
}
