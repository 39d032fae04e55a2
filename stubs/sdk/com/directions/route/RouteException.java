// Stand-in for the Directions routing library's RouteException (com.directions.route, which no registry serves).
package com.directions.route;

public class RouteException extends Exception {

    public RouteException(String message) {
        super(message);
    }
}
