/*
 * Marker for Java-serializable models. TRUE and FALSE are the ints 1 and 0 that implementers
 * compare flag fields against.
 */
package com.velmero.muse.model.entitiy;

import java.io.Serializable;

public interface IModel extends Serializable {
    int TRUE = 1;
    int FALSE = 0;
}
