package cn.brilafen.openstack.core.entity.net;

import java.util.ArrayList;

/**
 *  The list of Nets.
 */

public class Nets extends ArrayList<Net> {

}
