// Stand-in for androidx.databinding's ObservableField (databinding-runtime is not served here):
// only the get and set that BaseActivity calls, without observers.
package androidx.databinding;

public class ObservableField<T> {
    private T value;

    public T get() {
        return value;
    }

    public void set(T value) {
        this.value = value;
    }
}
