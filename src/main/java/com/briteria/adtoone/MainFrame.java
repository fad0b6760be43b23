package com.briteria.adtoone;

/**
 * Supplies the base values that per-recipient mail and fax content is built from.
 */
public interface MainFrame {

	// 差し込み型linkのソース(ベース)
	public String getBaseSubject();

	// 差し込み型linkのソース(ベース)
	public String getBaseRecipientAddress();

	// 差し込み型linkのソース(ベース)
	public String getBaseRecipientFaxNo();

	// 差し込み型linkのソース(ベース)
	public String getBaseRecipientName();

	// 差し込み型linkのソース(ベース)
	// 本文テキスト
	public String getBaseContentPlain();

	// 差し込み型linkのソース(ベース)
	// 本文テキスト (HTML format)
	public String getBaseContentHTML();

	// 本文テキスト (mobile)
	public String getBaseContentMobile();

	// 差し込み型linkのソース(ベース)
	// 添付ファイル名
	public String getBaseAttachFile();

	// 差し込み型linkのソース(ベース)
	// メールの優先度
	public String getPriority();

	// 差し込み型linkのソース(ベース)
	// CC
	public String getBaseCc();

	// 差し込み型linkのソース(ベース)
	// BCC
	public String getBaseBcc();

	//  MainFrame resource release
	public void dispose();

	// repaint MainFrame
	public void repaint();

}
