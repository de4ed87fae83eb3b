// Stand-in for Google Play Billing: the immutable list its callers build params with.
package s1;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

public class n_2<E> extends AbstractList<E> {
    private final List<E> elements;

    private n_2(List<E> elements) {
        this.elements = elements;
    }

    public static <E> a_2<E> h() {
        return new a_2<>();
    }

    /** A list of the one element. */
    public static <E> n_2<E> o(E element) {
        List<E> one = new ArrayList<>();
        one.add(element);
        return new n_2<>(one);
    }

    @Override
    public E get(int index) {
        return elements.get(index);
    }

    @Override
    public int size() {
        return elements.size();
    }

    /** The builder. */
    public static class a_2<E> {
        private final List<E> elements = new ArrayList<>();

        /** Adds an element. */
        public a_2<E> f(E element) {
            elements.add(element);
            return this;
        }

        public n_2<E> h() {
            return new n_2<>(new ArrayList<>(elements));
        }
    }
}
