// Stand-in of the KJFrame library (org.kymjs.kjframe), written for this app from its callers.
package org.kymjs.kjframe.database.annotate;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks the key field of a KJDB bean. It becomes an INTEGER PRIMARY KEY AUTOINCREMENT column,
 * named after the field.
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Id {
}
