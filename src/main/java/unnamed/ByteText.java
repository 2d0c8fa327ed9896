package unnamed;

/** Text held as raw bytes */
public final class ByteText {
  /**
   * The array is held as given, not copied, so changes made by the caller show up in toString.
   */
  byte[] bytes;

  public ByteText(byte[] bytes) {
    this.bytes = bytes;
  }

  @Override
  public final String toString(){
    // Decoded with the platform default charset, so non-ASCII bytes may read differently on other
    // machines.
    return new String(bytes);
  }
}
