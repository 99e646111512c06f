package androidx.databinding;

/**
 * The component a data-binding build makes for the app: it hands the bindings the instances of
 * non-static binding adapters. The app's binding adapters are all static, so it declares none.
 */
public interface DataBindingComponent {
}
