/*
 * The same delegating pattern for character streams, as a real Reader subclass: close, mark, reset
 * and both reads go either to a transient Reader or to another ReaderSerializable. currentPos
 * counts characters, markPos saves it at mark, and a null Reader is rebuilt by
 * constructSuperReader and then skipped to currentPos. skip is not overridden here; Reader's own
 * skip reads through read(char[], int, int), so skipped characters are counted as well.
 */
package com.briteria.sol1.io;

import java.io.IOException;
import java.io.Reader;
import java.io.Serializable;

/**
 * serializable なReader
 */

public  abstract class ReaderSerializable extends Reader implements Serializable {
  /**
   * Transient, so it is null after deserialization until checkSuperReader rebuilds it.
   */
  protected transient Reader superReader;
  protected ReaderSerializable superReaderSerializable;
  protected long currentPos;
  protected long markPos;
  boolean serializable;

  public ReaderSerializable(Reader reader_in) {
    superReader= reader_in;
    currentPos = 0;
    markPos = 0;
    serializable= false;
  }

  public ReaderSerializable(ReaderSerializable readerSerializable_in) {
    superReaderSerializable= readerSerializable_in;
    currentPos = 0;
    markPos = 0;
    serializable= true;
  }

  public void close () throws IOException {
    if (serializable== true){
      superReaderSerializable.close();
      }
      else {
        checkSuperReader();
        superReader.close();
      }
    }

  public void mark(int readAheadLimit) throws IOException {
    if (serializable== true){
      superReaderSerializable.mark(readAheadLimit);
      }
      else {
        checkSuperReader();
        superReader.mark(readAheadLimit);
      }
    // Saved after the delegate accepts the mark, so reset can restore it.
    markPos= currentPos;
  }

  public void reset() throws IOException {
    if (serializable== true){
      superReaderSerializable.reset();
      }
      else {
        checkSuperReader();
        superReader.reset();
      }
    currentPos= markPos;
  }

  public int read(char[] cbuf, int off, int len) throws IOException {
    int read = -1;
    if (serializable== true){
      read=superReaderSerializable.read(cbuf,off,len);
      // End of stream (-1) leaves the count unchanged; otherwise the actual number of characters
      // read is added.
      if (read != -1) currentPos+= read;
    }
    else {
      checkSuperReader();
      read=superReader.read(cbuf,off,len);
      if (read != -1) currentPos+= read;
    }
    return (read);
  }

  public int read() throws IOException {
    int read = -1;
    if (serializable== true){
      read=superReaderSerializable.read();
      currentPos+= 1;
    }
    else {
      checkSuperReader();
      read=superReader.read();
      currentPos+= 1;
    }
    return (read);

  }

  /**
   * Must return a Reader at the start of the same text, since checkSuperReader skips currentPos
   * characters from there.
   */
  protected abstract Reader constructSuperReader() throws IOException;

  // 実体のReaderが無い場合（デシリアライズ後）は再構築し、読み込み位置まで進める
  protected void checkSuperReader() throws IOException{
    if (superReader== null){
      superReader= constructSuperReader();
      superReader.skip(currentPos);
    }

  }
}
