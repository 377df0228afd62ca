/*
 * Stand-in for the AMap route-search service (a remote service that cannot be reached here).
 * Only the members the app calls. A driving route runs through the points it is given: from the
 * start through each waypoint to the end; there is no route when all of them are one place.
 */
package com.amap.api.services.route;

public class RideRouteResult {
}
