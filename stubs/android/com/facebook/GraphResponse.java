// Stand-in for the Facebook SDK's GraphResponse: the answer of a Graph request, whose JSON the callback gets itself.
package com.facebook;

public class GraphResponse {
}
