package android.databinding;

/**
 * Passed through DataBindingUtil to the generated bind methods. The project declares no
 * BindingAdapter instance methods, so it has no members.
 */
public interface DataBindingComponent {
}
