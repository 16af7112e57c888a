/*
 * Declares an empty, non-extendable class with no fields or methods.
 */
package lorvirel.data;

public final class WordLoader {
}
