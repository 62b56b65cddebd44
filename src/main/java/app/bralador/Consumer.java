/*
 * Single-method callback that takes one value and returns nothing.
 */
package app.bralador;

public interface Consumer<T> {

  void accept(T t);

}
