/*
 * A BaseOperation subclass that adds nothing and behaves exactly as its base.
 */
package BriraLio;

class PlaceholderOperation extends BaseOperation {
}
