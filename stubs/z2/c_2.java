// Stand-in for the ad service's task-completion listener, the type h_2.c() takes.
package z2;

public interface c_2<T> {
    void a(h_2<T> task);
}
