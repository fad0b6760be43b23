/*
 * Wraps either a transient InputStream or another InputStreamSerializable and forwards close,
 * mark, reset, skip, available, markSupported and both reads to whichever one the constructor
 * chose. Bytes consumed through the wrapper are counted in currentPos, and mark saves that count
 * in markPos so that reset can restore it. When the direct stream is null, for example after
 * deserialization, checkSuperInputStream gets a fresh stream from the subclass's
 * constructSuperInputStream and skips it forward to currentPos before it is used. In chained mode
 * the inner wrapper keeps its own count and rebuilds its own stream.
 */
package com.briteria.sol1.io;

import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;

/**
 * serializableなInputStream
 */

public abstract class InputStreamSerializable
    implements Serializable {
  /**
   * Transient, so it is null after deserialization; every direct-mode method calls
   * checkSuperInputStream before using it.
   */
  protected transient InputStream superStream;
  /**
   * Set only by the chaining constructor and not transient, so a chain of wrappers is serialized
   * with this object.
   */
  protected InputStreamSerializable superStreamSerializable;
  /**
   * Bytes consumed so far and the skip distance used on rebuild; for example, reading 10 bytes and
   * then skipping 5 leaves it at 15.
   */
  protected long currentPos;
  protected long markPos;
  /**
   * Chosen once in the constructors: true delegates to superStreamSerializable, false to
   * superStream.
   */
  boolean serializable;

  public InputStreamSerializable(InputStream superStream_in) {
    superStream = superStream_in;
    currentPos = 0;
    markPos = 0;
    serializable= false;
  }

  public InputStreamSerializable(InputStreamSerializable superStreamSerializable_in) {
    superStreamSerializable = superStreamSerializable_in;
    currentPos = 0;
    markPos = 0;
    serializable= true;
  }

  /**
   * 入力ストリームを閉じる。
   * 実際は、実体のmethodを呼び出す。
   * @throws IOException
   */
  public void close() throws IOException {
    if (serializable== true){
    superStreamSerializable.close();
    }
    else {
      checkSuperInputStream();
      superStream.close();
    }
  }

  public void mark(int readLimit) throws IOException {
    if (serializable== true){
      superStreamSerializable.mark(readLimit);
      }
      else {
        checkSuperInputStream();
    superStream.mark(readLimit);
      }
    // This is set only after the delegate accepts the mark, so a mark that throws leaves markPos
    // unchanged.
    markPos= currentPos;
  }

  public void reset() throws IOException {
    if (serializable== true){
      superStreamSerializable.reset();
      }
      else {
        checkSuperInputStream();
        superStream.reset();
      }
    // Rewinds the count along with the delegate, so a later rebuild skips only to the marked
    // point.
    currentPos= markPos;
  }

  public long skip(long n) throws IOException {
    long skip;
    if (serializable== true){
      skip=superStreamSerializable.skip(n);
      }
      else {
        checkSuperInputStream();
        skip=superStream.skip(n);
      }
      // Skipped bytes count as consumed, so a stream rebuilt later resumes after them.
      currentPos += skip;
      return(skip);
  }

  public int available() throws IOException {
    int available;
    if (serializable== true){
      available=superStreamSerializable.available();
      }
      else {
        checkSuperInputStream();
        available=superStream.available();
      }
      return(available);
  }

  public boolean markSupported() throws IOException {
    if (serializable== true){
    return(superStreamSerializable.markSupported());
    }
    else {
    checkSuperInputStream();
    return(superStream.markSupported());
    }
  }

  /**
   * このストリームからの入力された次の Unicode 文字をインテジャ値から読み込む。
   * これは入力ストリーム内の次のバイトの下位 8 ビット、またはすでに EOF に
   * 到達している場合は -1 です。
   * 実際は、実体のmethodを呼び出す。
   * @throws IOException
   * @return int
   */
  public int read() throws IOException {
    int read = -1;
    if (serializable== true){
      read=superStreamSerializable.read();
      currentPos += 1;
      }
      else {
        checkSuperInputStream();
        read=superStream.read();
        currentPos += 1;
      }
      return(read);

     }

  public int read(byte[] buffer, int off, int len) throws IOException {
    int read = -1;
    if (serializable== true){
      read=superStreamSerializable.read(buffer,off,len);
      // A count below len is added as returned; -1 means end of stream and adds nothing.
      if (read!= -1) currentPos += read;
      }
      else {
        checkSuperInputStream();
        read=superStream.read(buffer,off,len);
        if (read!= -1) currentPos += read;
      }
      return(read);
  }

  public int read(byte[] buffer) throws IOException {
    // 読み込み位置は read(byte[], int, int) 側で進められる
    return(read(buffer, 0, buffer.length));
  }

  // 実体のストリームが無い場合（デシリアライズ後）は再構築し、読み込み位置まで進める
  protected void checkSuperInputStream() throws IOException {
    if (superStream == null) {
      superStream = constructSuperInputStream();
      superStream.skip(currentPos);
     }
  }

  /**
   * Must open the same data again from its start, because checkSuperInputStream then skips
   * currentPos bytes from there.
   */
  protected abstract InputStream constructSuperInputStream() throws IOException;


}
