// Stands in for cn.wandersnail.http.Configuration: per-request options.
package cn.wandersnail.http;

public class Configuration {
    /** Accept the server's certificate and host name without checking them. */
    public boolean bypassAuth;
}
