/*
 * Japanese-language versions of all three advertisements, picked by DefaultAd for the locale
 * "iso-2022-jp" or "iso_2022_jp". The plain version opens and closes with border lines, and the
 * HTML version keeps the base markup, banner size and comment markers, changing only the link,
 * image path and text.
 */
package com.briteria.adtoone2;

public class DefaultAd_iso_2022_jp extends DefaultAd {

    protected String[] getPlainAdvertisement(){
	return new String[]{
	"━AD━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━\n",
	"　　　　　◆ パーソナライズメール送信ツールadToOne3.6.6 ◆　　　　　\n",
	"　　　　　　　　http://www.adv.example/jp/adtoone_ad/　　　　　　　 \n",
	"　会員・顧客情報にあわせて個別にパーソナライズした同報メールを大量に\n",
	"送信することができます。プレーンテキスト/HTMLメール/ケータイ/Faxに対\n",
	"応。深夜に無人で送信。無料にてご利用いただけます。Windows/Java用　　\n",
	"━AD━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━━\n"
	};
    }

    protected String[] getHTMLAdvertisement(){
	return new String[]{
	"\n",
	"<!-- advertisement -->\n",
	"<center><font size=-2>&lt;広告></font><BR>",
	"<a href=\"http://www.adv.example/jp/adtoone_ad/\">",
	"<img SRC=\"http://www.adv.example/jp/adtoone/image/adToOne3Banner.gif\"",
	" ALT=\"◆ パーソナライズメール送信ツール adToOne3 http://www.adv.example/jp/adtoone_ad/ 会員/顧客情報にあわせて個別にパーソナライズしたメールとFAXを送信することができます。無料にてご利用いただけます。Windows/Java用\" NOSAVE height=60 width=468></a><BR>\n",
	"<font size=-2>&lt;/広告></font></center><BR>\n",
	"<!-- advertisement -->"
	};
    }

    protected String getMobileAdvertisement(){
	return "[AD]パーソナライズメール送信ツール adToOne3 無料 http://www.adv.example/ [AD]\n";
    }

}
