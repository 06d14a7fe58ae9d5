/*
 * Holds the outcome of a production step as either a successful value, which may be null, or a
 * non-null failure cause. get returns the value or throws ExecutionException wrapping the cause.
 * The two private subclasses compare by content, so results with equal values, or with equal
 * causes, are equal.
 */
package dagger.producers;

import java.util.Objects;
import java.util.concurrent.ExecutionException;

public abstract class Produced<T> {
  /**
   * The private constructor limits subclasses to the nested Successful and Failed.
   */
  private Produced() {}

  public static <T> Produced<T> successful(T value) {
    return new Successful<>(value);
  }

  public static <T> Produced<T> failed(Throwable cause) {
    return new Failed<>(Objects.requireNonNull(cause));
  }

  public abstract T get() throws ExecutionException;

  private static final class Successful<T> extends Produced<T> {
    private final T a;

    Successful(T value) {
      this.a = value;
    }

    @Override
    public T get() {
      return a;
    }

    @Override
    public boolean equals(Object obj) {
      if (obj == this) {
        return true;
      } else if (obj instanceof Produced.Successful) {
        return com.google.common.base.Objects.equal(this.a, ((Successful) obj).a);
      } else {
        return false;
      }
    }

    @Override
    public int hashCode() {
      // A null value hashes to 0, consistent with equals treating two null values as equal.
      return this.a == null ? 0 : this.a.hashCode();
    }

    @Override
    public String toString() {
      return "Produced[" + this.a + "]";
    }
  }

  private static final class Failed<T> extends Produced<T> {
    private final Throwable a;

    Failed(Throwable cause) {
      super();
      this.a = Objects.requireNonNull(cause);
    }

    @Override
    public T get() throws ExecutionException {
      throw new ExecutionException(this.a);
    }

    @Override
    public boolean equals(Object obj) {
      if (obj == this) {
        return true;
      } else {
        return obj instanceof Produced.Failed
            ? this.a.equals(((Failed) obj).a)
            : false;
      }
    }

    @Override
    public int hashCode() {
      return this.a.hashCode();
    }

    @Override
    public String toString() {
      // Only the cause's class name appears, not its message. For example, a failed IOException
      // prints as Produced[failed with java.io.IOException].
      return "Produced[failed with " + this.a.getClass().getCanonicalName() + "]";
    }
  }
}
