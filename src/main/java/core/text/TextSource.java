/*
 * Abstract holder for one text value; subclasses return a non-null string from getValue.
 */
package core.text;

import androidx.annotation.NonNull;

public abstract class TextSource {

	@NonNull
	public abstract String getValue();

}
