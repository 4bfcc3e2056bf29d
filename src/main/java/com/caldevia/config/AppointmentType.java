/*
 * Three appointment outcomes, declared as a Serializable enum.
 */
package com.caldevia.config;

import java.io.Serializable;

public enum AppointmentType implements Serializable {


NONWORKINGTIME,//非接单时间

FULLAPPOINTMENT,//约约已满了

APPOINTMENTSUCESS,//约约成功

}
