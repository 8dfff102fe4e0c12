// Stand-in for Google Mobile Ads' mediation adapter base class (AbstractAdViewAdapter): no mediation runs here.
package com.google.ads.mediation;

public abstract class AbstractAdViewAdapter {
}
