/*
 * Enumerates client read outcomes; toString yields each constant's label rather than its constant
 * name.
 */
package unnamed;

/**
 * Possible client read response codes
 */
public enum ReadResponse {
    ACK_READ("ACK"),
    NACK_READ("NACK"),
    MESSAGE_OK("MESSAGE_crc_OK"),
    MESSAGE_ERROR("MESSAGE_crc_ERROR");

    private String name;
    ReadResponse(String name) {
        this.name = name;
    }

    @Override
    public final String toString(){
        return name;
    }

}
