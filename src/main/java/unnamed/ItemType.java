/*
 * Enumerates kinds of sale items, each holding a label that toString returns in place of the
 * constant name, so printing an item type yields that label.
 */
package unnamed;

import java.io.Serializable;

public enum ItemType implements Serializable {

    TOTAL("TOTAL"),
    DISCOUNT("reducere"),
    ADAOS("majorare"),
    PRODUCT(""),
    BLOCARE_TASTATURA("BLOCARE TASTATURA"),
    DEBLOCARE_TASTATURA("DEBLOCARE TASTATURA"),
    COMMENTS("comentariu"),
    ZGOLIRE("Z-GOLIRE"),
    X("X"),
    SERTAR("NUMERAR DIN SERTAR"),
    COPIE("COPIE");

    private String name;
    ItemType(String name) {
        this.name = name;
    }

    @Override
    public final String toString(){
        return name;
    }

}
