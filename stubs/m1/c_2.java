// Stand-in for the ads SDK's initialisation listener.
package m1;

public interface c_2 {
    void a(b_2 initializationStatus);
}
