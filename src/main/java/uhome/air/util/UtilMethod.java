package uhome.air.util;

import java.nio.charset.Charset;

import uhome.air.UHOMEAppActivity;

/**
 * 报文字节处理：整数字段高字节在前，文字字段以 0 结尾。
 */
public class UtilMethod
{
	/**
	 * 从 offset 起读 4 个字节，高字节在前。
	 */
	public static int bytesToInt(byte[] b, int offset)
	{
		return ((b[offset] & 0xff) << 24) | ((b[offset + 1] & 0xff) << 16)
				| ((b[offset + 2] & 0xff) << 8) | (b[offset + 3] & 0xff);
	}

	/**
	 * 第一个 0 字节之前的文字，按 UTF-8 解码；全为 0 时得 ""。
	 */
	public static String asciiToString(byte[] b)
	{
		int len = 0;
		while (len < b.length && b[len] != 0) {
			len++;
		}
		return new String(b, 0, len, Charset.forName("UTF-8"));
	}

	public static String subValue(byte[] b)
	{
		return UHOMEAppActivity.subValue(b);
	}

	/**
	 * 把 b 写进 src 的 offset 处，返回 src 本身。
	 */
	public static byte[] updateArray(byte[] src, byte[] b, int offset)
	{
		System.arraycopy(b, 0, src, offset, b.length);
		return src;
	}
}
