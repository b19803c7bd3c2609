/*
 * Base for a fixed-size object pool. Entities are created up front, activate puts one in play and
 * deactivate returns it. The static helpers reuse the first inactive entity and update or draw
 * only active ones.
 */
package app.game;

import java.util.ArrayList;

public abstract class PoolEntity {
  // 对象池中的实体，active 为 true 时参与更新和绘制。
  public boolean active = false;

  public void update() {
  }

  public void draw() {
  }

  public void activate() {
    active = true;
  }

  public void deactivate() {
    active = false;
  }

  public static PoolEntity acquire(ArrayList<PoolEntity> pool) {
    // Returns the first inactive entity without activating it, so the caller must call activate;
    // null means the pool is full, since it never grows.
    int count = pool.size();
    for (int i = 0; i < count; ++i) {
      PoolEntity entity = pool.get(i);
      if (!entity.active) {
        return entity;
      }
    }
    return null;
  }

  public static void updateAll(ArrayList<PoolEntity> entities) {
    // Size is read once, so entities appended during the loop wait for the next call.
    int count = entities.size();
    for (int i = 0; i < count; ++i) {
      PoolEntity entity = entities.get(i);
      if (entity.active) {
        entity.update();
      }
    }
  }

  public static void drawAll(ArrayList<PoolEntity> entities) {
    int count = entities.size();
    for (int i = 0; i < count; ++i) {
      PoolEntity entity = entities.get(i);
      if (entity.active) {
        entity.draw();
      }
    }
  }
}
