package androidx.databinding;

/**
 * The app's data-binding component: the data-binding compiler generates this interface, with one
 * getter per instance binding adapter. This app's adapters are all static, so it has none.
 */
public interface DataBindingComponent {
}
