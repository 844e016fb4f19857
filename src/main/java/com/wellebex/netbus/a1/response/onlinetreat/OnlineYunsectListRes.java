/*
 * Pairs a boxed Long ID with a display name, both null until set. Each item in the list of
 * OnlineYunsectPageRes is one of these.
 */
package com.wellebex.netbus.a1.response.onlinetreat;

/**
 * 在线云科室
 */
public class OnlineYunsectListRes {

    // 云科室ID
    private Long yunSectId;
    // 云科室名称
    private String yunSectName;

    public Long getYunSectId() {
        return yunSectId;
    }

    public void setYunSectId(Long yunSectId) {
        this.yunSectId = yunSectId;
    }

    public String getYunSectName() {
        return yunSectName;
    }

    public void setYunSectName(String yunSectName) {
        this.yunSectName = yunSectName;
    }
}
