/*
 * Turns a RucElement plus user ID and password into a hex token and back. encode builds an inner
 * hex string (mail type, URL SN, checksum, ID SN) and XORs it with the password, then prefixes the
 * mail SN and a length-tagged user ID. It finally XORs the whole body with its own CRC text and
 * puts that CRC in front. decode undoes the steps in reverse and returns null when either the CRC
 * or the checksum fails. main round-trips many ID values as a check.
 */
package com.briteria.adtoone.ruc;

public class RucEncoderDecoder {

	/**
	 * Field widths are fixed at 1, 2 and 2 hex digits, so mailType must stay below 16 and urlSN
	 * and the checksum below 256 for decode to split them correctly; idSN goes last because it has
	 * no fixed width.
	 */
	public static String encode(RucElement element, String userID,
			String password) {
		String mailType = encodeBlock(element.getMailType(), 1);
		String urlSN = encodeBlock(element.getUrlSN(), 2);
		String checksum = encodeBlock(element.getChecksum(), 2);
		// -1: variable length, no padding
		String idSN = encodeBlock(element.getIdSN(), -1);
		String encrypted = encrypt(mailType + urlSN + checksum + idSN, password);

		String mailSN = encodeBlock( element.getMailSN(), 5 );
		String userIDStr = encodeNumberBlock( userID ); 
		String body = mailSN + userIDStr + encrypted;
		
		String crc = createCRC(body);
		String encryptedBody = encrypt( body, crc );
		return crc + encryptedBody;
	}

	/**
	 * Expects the exact layout encode produces and the same password; the CRC is checked against
	 * the body after the outer XOR is removed.
	 */
	public static RucElement decode( String line, String password ) 
	{
		String crc = line.substring(0, 2);
		
		// a CRC value of 256 is written with three hex digits
		if( crc.equals( "10" ) && line.charAt( 2 ) == '0' )
		{
			crc = "100";
			System.out.println( "crcfixed:" + crc );
		}
			
		String body = line.substring(crc.length(), line.length());
		String decodedLine = decrypt(body, crc);
		if (!matchCRC(decodedLine, crc))
			return null;
		
		int mailSN = Integer.parseInt(decodedLine.substring(0,
				5), 16);
		StringBuffer sb = new StringBuffer();
		int userID = decodeNumberBlock(decodedLine, 5, sb);
		
		decodedLine = sb.toString();
		decodedLine = decrypt(decodedLine, password);

		RucElement element = new RucElement();
		element.setMailSN( mailSN );
		element.setUserID( userID );
		
		int mailType = decodeBlock(decodedLine, 1);
		element.setMailType(mailType);
		decodedLine = decodedLine.substring(1,
				decodedLine.length());

		int urlSN = decodeBlock(decodedLine, 2);
		element.setUrlSN(urlSN);
		decodedLine = decodedLine.substring(2,
				decodedLine.length());

		int checksum = decodeBlock(decodedLine, 2);
		decodedLine = decodedLine.substring(2,
				decodedLine.length());

		int idSN = decodeBlock(decodedLine, -1);
		element.setIdSN(idSN);

		if (element.getChecksum() != checksum)
			return null;
		return element;
	}

	/**
	 * key starts at 1 and each step ends with +1, so the result lies in 1..256; 256 becomes "100",
	 * which is why decode looks for a third digit.
	 */
	private static String createCRC( String line )
	{
		int key = 1;
		for( int i = 0; i < line.length(); i++ )
		{
			char c = line.charAt( i );
			key = ( key * ( c + 1 ) ) % 256 + 1;
		}
		
		String keyStr = Integer.toHexString( key );
		if( keyStr.length() == 1 )
			keyStr = "0" + keyStr;
		return keyStr;
	}
	
	/**
	 * Repeats the createCRC loop on the decrypted body and compares the numbers, so "0a" and "a"
	 * both match 10.
	 */
	private static boolean matchCRC( String line, String crc )
	{
		int key = 1;
		for( int i = 0; i < line.length(); i++ )
		{
			char c = line.charAt( i );
			key = ( key * ( c + 1 ) ) % 256 + 1;
		}
		
		int crcInt = Integer.parseInt( crc, 16 );
		return key == crcInt;
	}

	/**
	 * Each hex digit is XORed with the low four bits of the character code at the same position in
	 * the repeated password. For example 'P' (80) gives key 0 and 'A' (65) gives key 1, turning
	 * digit a into b. Output is one hex digit per input digit, and an empty password makes charAt
	 * throw.
	 */
	private static String encrypt(String line, String password) {
		for (int i = 0; i < 10; i++) {
			password += password;
		}

		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < line.length(); i++) {
			int v1 = Integer.parseInt(line.charAt(i) + "", 16);
			int v2 = getKey(password.charAt(i));
			sb.append(Integer.toHexString(v1 ^ v2));
		}
		return sb.toString();
	}

	private static int getKey(char c) {
		return c % 16;
	}

	/**
	 * XOR is its own inverse, so this is the same operation as encrypt.
	 */
	private static String decrypt(String line, String password) {
		for (int i = 0; i < 10; i++) {
			password += password;
		}

		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < line.length(); i++) {
			int v1 = Integer.parseInt(line.charAt(i) + "", 16);
			int v2 = getKey(password.charAt(i));
			sb.append(Integer.toHexString(v1 ^ v2));
		}
		return sb.toString();
	}

	/**
	 * Pads with leading zeros but never cuts a longer value; -1 returns the bare hex.
	 */
	private static String encodeBlock(int v, int length) 
	{
		String word = Integer.toHexString(v);
		if( length == -1 )
			return word;
		
		while (word.length() < length)
			word = "0" + word;
		return word;
	}

	/**
	 * v must be a decimal string; the hex form is prefixed with its digit count. For example
	 * "00000268" is 268 = 10c, giving "310c". An int has at most 8 hex digits, so the prefix is
	 * one digit.
	 */
	private static String encodeNumberBlock( String v )
	{
		int vInt = Integer.parseInt( v );
		String word = Integer.toHexString( vInt );
		return word.length() + word;
	}
	
	/**
	 * Reads the one-digit length at offset, parses that many hex digits as the value, and appends
	 * everything after them to sb.
	 */
	private static int decodeNumberBlock( String word, int offset, StringBuffer sb )
	{
		int length = Integer.parseInt( word.substring( offset, offset + 1 ), 16 );
		int v = Integer.parseInt( word.substring( offset + 1, offset + 1 + length ), 16 );
		sb.append( word.substring( offset + 1 + length, word.length() ) );
		return v;
	}

	/**
	 * Length -1 parses the whole remaining string, which is how idSN is read.
	 */
	private static int decodeBlock(String word, int length) {
		int vInt = 0;
		String vStr = null;
		if( ( length == -1 ) )
			vInt = Integer.parseInt(word, 16);
		else
		{
			vStr = word.substring(0, length);
			vInt = Integer.parseInt(vStr, 16);
		}
		return vInt;
	}

	/**
	 * Encodes and decodes idSN 0 to 9999 with fixed other fields and prints any record that fails
	 * to come back equal.
	 */
	public static void main(String[] args) {
		String userID;
		String password;
		RucElement element;

		userID = "00000268";
		password = "PASSWORD";
		element = new RucElement();
		
		for( int i = 0; i < 10000; i++ )
		{
			element.setIdSN( i );
			element.setMailSN( 1 );
			element.setMailType( 0 );
			element.setUrlSN( 0 );
			element.setUserID( Integer.parseInt( userID ) );
			
			String enc = RucEncoderDecoder.encode(element, userID, password);
			RucElement elm = RucEncoderDecoder.decode(enc, password);
			try
			{
				if( elm == null ||
					element.getIdSN() != elm.getIdSN() ||
					element.getMailSN() != elm.getMailSN() ||
					element.getUrlSN() != elm.getUrlSN() ||
					element.getUserID() != elm.getUserID() )
				{
					System.out.println( "unmatch2:" + enc + " " + elm );
				}
			}
			catch( Exception e )
			{
				System.out.println( "unmatch3:(" + i + ")" + elm );
			}
		}
		System.out.println( "end" );
	}
}
