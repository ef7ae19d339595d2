// Stand-in for the fleet server (the real one can't be had here): one answer of it; null means 404.
package fleetserver;

public interface Route {
    String answer(Req q) throws Exception;
}
