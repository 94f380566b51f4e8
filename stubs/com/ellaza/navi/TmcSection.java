// Stand-in for the navigation engine's traffic (TMC) section; the stand-in has no traffic service.
package com.ellaza.navi;

public class TmcSection {
}
